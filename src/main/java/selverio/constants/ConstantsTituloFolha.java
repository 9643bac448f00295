package selverio.constants;

public interface ConstantsTituloFolha {

	//modos de provisionamento dos encargos referentes a produção
	//TITULO_UNICO = 0
	//TITULO_CENTRO_CUSTO  = 1
	//TITULO_COLABORADOR   = 2
	//TITULO_MANUAL = 3       
	 short TITULO_UNICO = 0;  
	 /**
	  * Values 0 to 3 match the comment list above.
	  */
	 short TITULO_CENTRO_CUSTO  = 1;
	 short TITULO_COLABORADOR   = 2;
	 short TITULO_MANUAL        = 3;       
	
	//modos de provisionar o email da empresa.
	//PROVISAO_ACUMULADA = 0
	//PROVISAO_MENSAL    = 1
	 short PROVISAO_ACUMULADA   = 0;
	 /**
	  * Shares the values 0 and 1 with the modes above; which group applies depends on the field
	  * being read.
	  */
	 short PROVISAO_MENSAL      = 1;
	 
	//RECISAO_FERIAS = 1
	 short RECISAO_FERIAS  = 1;
	 
	//PAGTO_ADIANTAMENTO_DEMAIS = 0;
	 short PAGTO_ADIANTAMENTO_DEMAIS  =0;
	 	 
}
