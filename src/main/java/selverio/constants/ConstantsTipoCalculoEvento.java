/*
 * Boxed Short, String and Long codes for calculating payroll events. They are grouped by purpose:
 * calculation kind, averaging mode, payroll type, leave exit and return codes, and a few fixed
 * event codes. The groups reuse the same numbers, so a value only has meaning next to the field
 * that stores it.
 */
package selverio.constants;

/*
 * Tipos de cálculo dos Eventos de Pagamento
 *   N_CALCULO_FOLHA_PAGAMENTO = 0
 *   N_CALCULO_FERIAS = 1
 *   N_CALCULO_DECIMO_TERCEIRO = 2
 *   N_CALCULO_RESCISAO = 3
 * */

public interface ConstantsTipoCalculoEvento {
    
	/**
	 * Calculation kinds run from 0 to 8 with no gaps, and 0 to 3 match the list in the comment
	 * above.
	 */
	Short CALCULO_FOLHA_DE_PAGAMENTO = 0;
    Short CALCULO_FERIAS = 1;
    Short CALCULO_DEC_13O = 2;
    Short CALCULO_RESCISAO = 3;
    Short CALCULO_ADIANTAMENTO_SALARIO = 4;
    Short CALCULO_ADIANTAMENTO_13O = 5;
    Short CALCULO_FOLHA_COMPLEMENTAR = 6;
    Short CALCULO_FOLHA_COMPLEMENTAR_DEC = 7;
    Short CALCULO_RECISAO_COMPLEMENTAR = 8;
    
    /*
     * N_MEDIA_SEM_MEDIA = 0
	   N_MEDIA_REFERENCIAS = 1
	   N_MEDIA_PROVENTOS = 2
    */
    
	Short SEM_MEDIA = 0;
	Short MEDIA_REFERENCIA = 1;
	Short MEDIA_VALOR = 2;
	/**
	 * MEDIA_FERIAS_VENCIDAS jumps to 9, so 3 to 8 are unused in the averaging group.
	 */
	Short MEDIA_FERIAS_VENCIDAS = 9;

	/*
	 * N_TP_CALCULO_FOLHA_NORMAL = 1
	   N_TP_CALCULO_RESICAO = 3
	 */
	
	Short FOLHA_NORMAL = 1;	
	/**
	 * FOLHA_RECISAO equals CALCULO_RESCISAO, both 3, while FOLHA_NORMAL is 1 rather than the 0 of
	 * CALCULO_FOLHA_DE_PAGAMENTO.
	 */
	Short FOLHA_RECISAO = 3;
	
	/*
	* N_CODIGO_SAIDA_AFASTAMENTO_SEM_FGTS = 4
	* N_CODIGO_RETORNO_AFASTAMENTO_SEM_FGTS = 5
	* N_CODIGO_SAIDA_AFASTAMENTO_MATERNIDADE = 6
	* N_CODIGO_RETORNO_AFASTAMENTO_MATERNIDADE = 7
	* N_CODIGO_INICIO_AFASTAMENTO_MATERNIDADE = 8
	* N_CODIGO_SAIDA_MATERNIDADE_COM_RETORNO_ANTERIOR = 9
	* N_CODIGO_SAIDA_AFASTAMENTO_COM_FGTS = 10
	* N_CODIGO_RETORNO_AFASTAMENTO_COM_FGTS = 11
	* N_CODIGO_INICIO_AFASTAMENTO_COM_FGTS = 12 // Doença Mais de 15 dias
*/
	Short SAIDA_AFASTAMENTO_SEM_FGTS = 4;
	Short RETORNO_AFASTAMENTO_SEM_FGTS = 5;
	Short SAIDA_AFASTAMENTO_MATERNIDADE = 6;
	Short RETORNO_AFASTAMENTO_MATERNIDADE = 7;
	Short AFASTAMENTO_MATERNIDADE = 8;
	Short SAIDA_MATERNIDADE_COM_RETORNO_ANTERIOR = 9;
	Short SAIDA_AFASTAMENTO_COM_FGTS = 10;
	Short RETORNO_AFASTAMENTO_COM_FGTS = 11;
	Short AFASTAMENTO_COM_FGTS = 12;
	
	String RETORNO_AFAST_MATERNIDADE = "Z1";
	String SAIDA_AFAST_MATERNIDADE = "Q1";
	String AFASTAMENTO_INVALIDEZ = "U3";

	Long SEGUNDA_FOLHA_COLABORADOR = 1L;
	
	/*
	 * Códigos da Saida/Retorno referente a Licença maternidade = 13 14
	 */
	
	Short SAIDA_AFASTAMENTO_MATERNIDADE_RETORNO_FERIAS = 13;
	/**
	 * These continue the 4 to 12 leave sequence above with 13, 14 and 15.
	 */
	Short RETORNO_AFASTAMENTO_MATERNIDADE_SAIDA_FERIAS = 14;
	Short SAIDA_APOSENTADORIA = 15;

	String AFASTAMENTO_APOSENTADORIA_SEFIP = "U1";

	String AFASTAMENTO_ACIDENTE_TRABALHO_RAIS = "10";

	String AFASTAMENTO_MATERNIDADE_RAIS = "50";

	/**
	 * Both values exceed 127, which is outside the range Java caches for boxed Long, so compare
	 * them with equals rather than ==.
	 */
	Long COD_ABONO_PECUNIARIO = 1014L;
	Long COD_ABONO_PECUNIARIO_13 = 1016L;
	
	Long ALTERACAO_FGTS = 1L;
}
