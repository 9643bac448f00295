package selverio.service.impl.spedfiscal.versao005;

import com.touchcomp.basementor.constants.enums.EnumConstSinteticoAnalitico;
import selverio.model.vo.Bem;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.Empresa;
import selverio.model.vo.OpcoesImpostosEmp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import selverio.exceptions.ExceptionDatabase;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao005.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao005.model2.Reg205;
import selverio.service.impl.spedfiscal.versao005.model2.Reg220;
import selverio.service.impl.spedfiscal.versao005.model2.Reg400;
import selverio.service.impl.spedfiscal.versao005.model2.Reg450;
import selverio.service.impl.spedfiscal.versao005.model2.Reg460;
import selverio.service.impl.spedfiscal.versao005.model2.Reg500;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC140;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC141;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC170;
import selverio.utilities.CoreUtilityFactory;

public class SpedWritter005 {
	
	private SpedFormat005 form      = new SpedFormat005();
	private SpedBDConsult005 cons  = new SpedBDConsult005();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	private HashSet observacoesLancFiscal = new HashSet();
	private Object VALOR_INSS = "inss";
	private Object VALOR_ISS = "iss";
	private Object VALOR_IRRF = "irrf";
	private Object VALOR_BC_IRRF = "bcIrrf";
	private Object VALOR_BC_ISS = "bcIss";
	private Object VALOR_BC_INSS = "bcInss";

	private ContadorRegistros cont = new ContadorRegistros();
	
	private HashMap hashObservacoes = new HashMap();
	private List observacoes = new ArrayList();
	
	private HashMap hashPlanoContas = new HashMap();
	private List planoContas = new ArrayList();
	
	private HashMap hashNatOperacao = new HashMap();
	private List natOperacao = new ArrayList();

	/**
	 * C130 is written only when at least one of IRRF, ISS or INSS retained is above zero. All six
	 * values are read from tot with unboxing, so a missing key throws a NullPointerException
	 * instead of being skipped.
	 */
	private void writterC130(PrintWriter p, HashMap tot){
		
		Double vlrImpostoRenda  = (Double) tot.get(VALOR_IRRF);
		Double vlrImpostoIss    = (Double) tot.get(VALOR_ISS);
		Double vlrImpostoInss   = (Double) tot.get(VALOR_INSS);
		if(  vlrImpostoRenda > 0.0 || 
			 vlrImpostoIss 	 > 0.0 || 
			 vlrImpostoInss	 > 0.0 ){
			
			Double bcIrrf   = (Double) tot.get(VALOR_BC_IRRF);

			Double bcIss    = (Double) tot.get(this.VALOR_BC_ISS);
			
			
			Double bcInss   = (Double) tot.get(VALOR_BC_INSS);
			
			p.append(this.separator + "C130");//1
			// Fields 2 and 3 both take the ISS base.
			p.append(this.separator + form.formatNumber(bcIss, 2));//2
			p.append(this.separator + form.formatNumber(bcIss, 2));//3 - val base calculo
			p.append(this.separator + form.formatNumber(vlrImpostoIss, 2));//4 - valor imposto retido
			p.append(this.separator + form.formatNumber(bcIrrf, 2));//5 - val base calculo
			p.append(this.separator + form.formatNumber(vlrImpostoRenda, 2));//6 - valor imposto retido
			p.append(this.separator + form.formatNumber(bcInss, 2));//7 - base calculo do retido
			p.append(this.separator + form.formatNumber(vlrImpostoInss, 2));//8 - valor imposto retido
			p.append(this.separator + this.endOfRegister);
			cont.soma1("C130");
		}
	
	}
	
	/**
	 * C140 and its C141 installments are written only for a non-null register whose title total is
	 * above zero. If the total is null, unboxing fails.
	 */
	private void writterC140(PrintWriter p, RegC140 regC140){
		//Writter register C140
		if(regC140!=null){
			Double valorTotalTit = regC140.getValorTitulos();
			if(valorTotalTit>0){
				p.append(this.separator + "C140");
				p.append(this.separator + "1");// - IND_EMIT
				p.append(this.separator + "00");// - IND_TIT
				p.append(this.separator);// - DESC_TIT
				p.append(this.separator + form.formatString(regC140.getNumeroTitulo().toString()));// - NUM_TIT
				p.append("" + this.separator + regC140.getNumeroParcelas());//QTD_PARC
				p.append(this.separator + form.formatNumber(valorTotalTit, 2));// - VL_TIT
				p.append(this.separator + this.endOfRegister);//END
				cont.soma1("C140");
				// The C141 lines come right after their C140 line, so they stay attached to that
				// title in the file.
				writterC141(p, regC140.getRegC141());
			}

		}
	
	}
	
	/**
	 * Writes one C141 line per installment. The list must not be null.
	 */
	private void writterC141(PrintWriter p, List<RegC141> regC141){
		for (Object o : regC141) {
			RegC141 t = (RegC141) o;
			p.append(this.separator + "C141");
			p.append(this.separator + form.formatNumberInt(Integer.valueOf(t.getNumParcela().intValue())));
			p.append(this.separator + form.formatDate(t.getDataVencimento()));
			p.append(this.separator + form.formatNumber(t.getValorTitulo(), 2));
			p.append(this.separator + this.endOfRegister);//END
			cont.soma1("C141");
		}
	}
	
	private void writterC170(PrintWriter p, List<RegC170> regC170, Empresa empresa, OpcoesImpostosEmp opcoesImpostosEmp){
		if(regC170!=null){
			if(!regC170.isEmpty()){
				for (Object o : regC170) {
					RegC170 in = (RegC170) o;
					p.append(this.separator + "C170");
					if(in.getNumeroItem()!=null){
						p.append(this.separator + form.formatNumberInt(Integer.valueOf(in.getNumeroItem().intValue())));
					}else{
						p.append(this.separator);
					}
					p.append(this.separator + form.formatString(in.getCodigoItem().toString(), 60));//Codigo
					p.append(this.separator + form.formatString(in.getDescricaoComp()));//Descricao 
					p.append(this.separator + form.formatNumber(in.getQuantidade(), 5));//Quantidade
					p.append(this.separator + form.formatString(in.getUnidadeMedida(), 6));//unidade medida
					p.append(this.separator + form.formatNumber(in.getValorItem(), 2));
					p.append(this.separator + form.formatNumber(in.getValorDesconto(), 2));
					p.append("" + this.separator + in.getMovimentacaoFisica() );//IND MOV FISICA
					p.append(this.separator + in.getCstIcms());
					p.append(this.separator + form.formatStringClear(in.getCfop()));//CFOP
					p.append(this.separator + form.formatStringClear(in.getCodNatOperacao().toString()));
					p.append(this.separator + form.formatNumber(in.getValorBCIcms(), 2));//VL_BC_ICMS
					p.append(this.separator + form.formatNumber(in.getAliqIcms(), 2));	//ALIQ_ICMS
					p.append(this.separator + form.formatNumber(in.getVlrIcms(), 2));	//VL_ICMS
					p.append(this.separator + form.formatNumber(in.getVlrBCIcmsST(), 2));//VL_BC_ICMS_ST
					p.append(this.separator + form.formatNumber(in.getAliquotaST(), 2));	//ALIQ_ST
					p.append(this.separator + form.formatNumber(in.getVlrIcmsSt(), 2));	//VL_ICMS_ST
					//IND_APUR_IPI: only 0 or 1 is written, anything else leaves the field empty
					if(opcoesImpostosEmp.getIndicadorApuracaoIpi()!=null &&
							opcoesImpostosEmp.getIndicadorApuracaoIpi()>=0 &&
							opcoesImpostosEmp.getIndicadorApuracaoIpi()<=1 ){
							p.append(this.separator + String.valueOf(opcoesImpostosEmp.getIndicadorApuracaoIpi()));	//IND_APUR_IPI
					}else{
						p.append(this.separator);
					}
					p.append(this.separator + in.getCstIpi());	//Append codigo situação tribuatiria
					p.append(this.separator);
					p.append(this.separator + form.formatNumber(in.getVlrBCIpi(), 2));
					p.append(this.separator + form.formatNumber(in.getAliqIpi(), 2));
					p.append(this.separator + form.formatNumber(in.getVlrIpi(), 2));
					//PIS
					p.append(this.separator + in.getCstPis());
					p.append(this.separator + form.formatNumber(in.getVlrBCPis(), 2));
					p.append(this.separator + form.formatNumber(in.getAliqPis(), 2));
					p.append(this.separator);//BC_PIS_SOB
					p.append(this.separator);//ALIQ_PIS_SOB
					p.append(this.separator + form.formatNumber(in.getVlrPis(), 2));
					

					//COFINS
					p.append(this.separator + in.getCstCofins());
					p.append(this.separator + form.formatNumber(in.getBcCofins(), 2));
					p.append(this.separator + form.formatNumber(in.getAliqCofins(), 2));
					p.append(this.separator);//BC_COFINS_SOB
					p.append(this.separator);//ALIQ_COFINS_SOB;
					p.append(this.separator + form.formatNumber(in.getVlrCofins(), 2));

					// When the nature of operation is marked 1, the credit account is written;
					// otherwise the debit account is written. An id that is null or not positive
					// leaves the field empty.
					if(in.getEntSaiNatOperacao()==1){
						if(in.getPlanoCred()!=null&&in.getPlanoCred()>0){
							p.append(this.separator + form.formatStringClear(in.getPlanoCred().toString()));
						}else{
							p.append(this.separator );
						}
					}else{
						if(in.getPlanoDeb()!=null&&in.getPlanoDeb()>0){
							p.append(this.separator + form.formatStringClear(in.getPlanoDeb().toString()));
						}else{
							p.append(this.separator );
						}
						
						
					}
					p.append(this.separator + this.endOfRegister);
					cont.soma1("C170");
				}
			}
		}
		
	}
	
	

	//########################################## BLOCO 0 ##########################################################################
	private void writterReg0205(PrintWriter p, Long idProduto, Date dataIn, Date dataFim) throws ExceptionDatabase{
		List log = cons.getAlteracoesProduto(idProduto, dataIn, dataFim);
		for (Object o : log) {
			Reg205 l = (Reg205) o; 
			if(l.getDataFinal() == null){
				l.setDataFinal(dataFim);
			}
			p.append(this.separator + "0205");
			p.append(this.separator + form.formatString(l.getDescricaoAnterior()));
			p.append(this.separator + form.formatDate(l.getDataInicial()));
			p.append(this.separator + form.formatDate(l.getDataFinal()));
			p.append(this.separator);//Campo vazio
			p.append(this.separator + this.endOfRegister);
			cont.soma1("0205");
		}
	}
	
	private void writterReg0220(PrintWriter p, String unidadeMedida, Long idProduto, Date dataIn, Date dataFim, Empresa emp){
		List fatores = cons.getFatoresConversao(unidadeMedida, idProduto, dataIn, dataFim, emp);
		for (Object o : fatores) {
			Reg220 r = (Reg220) o; 
			p.append(this.separator + "0220");
			p.append(this.separator + form.formatString(r.getUnidadeMedida()));
			p.append(this.separator + form.formatNumber(r.getFatorConversao(), 6));
			p.append(this.separator + this.endOfRegister);
			cont.soma1("0220");
		}
	}
	
	/**
	 * Writes each asset as 0300 followed at once by its 0305. Type 2 marks an asset that has a
	 * main asset, type 1 one that has none. The account of the asset type is recorded only once
	 * per identifier, so 0500 lists each account a single time.
	 */
	private void writterReg0300(PrintWriter p){
		for (Object o : getBens()) {
			Bem u =  (Bem) o;
			p.append(this.separator + "0300");
			p.append(this.separator + form.formatStringClear(u.getIdentificador().toString()));
			if (u.getBemPrincipal() != null) {
				p.append(this.separator + String.valueOf(2));
			} else {
				p.append(this.separator + String.valueOf(1));
			}
			p.append(this.separator + form.formatString(u.getDescricao()));
			if (u.getBemPrincipal() != null) {
				p.append(this.separator + form.formatStringClear(u.getBemPrincipal().getIdentificador().toString()));
			} else {
				p.append(this.separator);
			}
			p.append(this.separator + form.formatStringClear(u.getTipoBem().getPlanoContaBem().getCodigo()));
			// The key check keeps planoContas free of duplicates while still keeping the order in
			// which accounts were first seen.
			if (!this.hashPlanoContas.containsKey(u.getTipoBem().getPlanoContaBem().getIdentificador())) {
				Reg500 r = createReg500(u.getTipoBem().getPlanoContaBem());
				this.hashPlanoContas.put(r.getIdPlanoContas(), r);
				this.planoContas.add(r.getIdPlanoContas());
			}
			p.append(this.separator + form.formatString(u.getNrParcelasIcms().toString()));//Numero de parcelas do ICMS
			p.append(this.separator + this.endOfRegister);
			writterReg0305(p, u);		
			cont.soma1("0300");
		}
		
	}
		
	private File createWritterBlock0(Date dataIn, Date dataFim, Empresa emp, String perfil, Integer finalidade, Integer indicadorAtividade) throws IOException, ExceptionDatabase, SpedWritterException{
		File f = File.createTempFile("sped_bloco_0", ".txt");
		PrintWriter p = new PrintWriter(f);
		writterReg0000(p, dataIn, dataFim, finalidade, emp, perfil, indicadorAtividade);
		writterReg0001(p, 1);
		writterReg0005(p, emp);
		writterReg0015(p, emp);
		writterReg0100(p, emp);
		// Order matters. writterReg0300 calls writterReg0305, which adds cost centers for
		// writterReg0600, and it also fills hashPlanoContas and planoContas for writterReg0500.
		// Both of those must therefore run after 0300.
		writterReg0150(p, dataIn, dataFim);//Participantes
		writterReg0190(p);//Unidades de medida
		writterReg0200(p, dataIn, dataFim, emp);//Produtos
		writterReg0300(p);//Ativos imobilizados
		writterReg0400(p);//Identificação nota operação
		writterReg0450(p);//ObservaçÕes
		writterReg0460(p);//Observacao lançamento fiscal
		writterReg0500(p);//Plano de contas
		writterReg0600(p);//Centros de custo
		//Deixar as ultimas linhas do registro 0 sempre as mesmas!
		writterReg0990(p);			
		p.flush();
		p.close();
		return f;
	}
	
	/**
	 * The cost center is added to the shared collection before the line is written, so
	 * writterReg0600 can list it later. This assumes the asset has a cost center.
	 */
	private void writterReg0305(PrintWriter p, Bem u) {
		CentroCusto cc = u.getCentroCusto();
		getCentroCusto().add(cc);
		p.append(this.separator + "0305");
		p.append(this.separator + form.formatStringClear(cc.getCodigo(), 60));
		p.append(this.separator + form.formatString(u.getDescricaoFuncional()));
		p.append(this.separator + form.formatString(u.getNrMesesVidaUtil().toString()));
		p.append(this.separator + this.endOfRegister);
		cont.soma1("0305");
		
	}
	
	/**
	 * Walks natOperacao so that 0400 lines keep insertion order. Each id is expected to have an
	 * entry in hashNatOperacao.
	 */
	private void writterReg0400(PrintWriter p) {
		for (Object o : this.natOperacao) {
			Long idNatureza =(Long) o;
			Reg400 r = (Reg400) this.hashNatOperacao.get(idNatureza);
			p.append(this.separator + "0400");
			p.append(this.separator + form.formatStringClear(r.getIdNatOperacao().toString(), 60));
			p.append(this.separator + form.formatString(r.getDescricaoNatOperacao()));
			p.append(this.separator + this.endOfRegister);
			cont.soma1("0400");
		}
		
	}
	
	private void writterReg0450(PrintWriter p) {
		for (Object o : this.observacoes) {
			Long idObservacao =(Long) o;
			Reg450 r = (Reg450) this.hashObservacoes.get(idObservacao);
			p.append(this.separator + "0450");
			p.append(this.separator + form.formatStringClear(r.getIdObservacao().toString(), 60));
			p.append(this.separator + form.formatString(r.getDescricao()));
			p.append(this.separator + this.endOfRegister);
			cont.soma1("0450");
		}
		
	}
	
	/**
	 * Each id is looked up in the database. Ids with no result are skipped and not counted.
	 */
	private void writterReg0460(PrintWriter p) {
		for (Object o : this.observacoesLancFiscal) {
			Long idObservacao =(Long) o;
			Reg460 r = cons.getObsLancFiscal(idObservacao);
			if(r!=null){
				p.append(this.separator + "0460");
				p.append(this.separator + form.formatNumberLong(r.getIdObservacao())); // IDENTIFICADOR
				p.append(this.separator + form.formatString(r.getDescricao())); // DESCRIÇÃO
				p.append(this.separator + this.endOfRegister);
				cont.soma1("0460");
			}
		}
		
	}
	private void writterReg0500(PrintWriter p) {
		for (Object o : this.planoContas) {
			Long idPlanoConta =(Long) o;
			Reg500 pc = (Reg500) this.hashPlanoContas.get(idPlanoConta);
			p.append(this.separator + "0500");
			p.append(this.separator + form.formatDate(pc.getDataInclusao()));
			p.append(this.separator + pc.getCodNatPC());
			// Sinthetic accounts are marked S; every other marker value is written as A.
			if(pc.getMarca().intValue() == EnumConstSinteticoAnalitico.SINTETICO.getValueInt()){
				p.append(this.separator + "S");
			}else{
				p.append(this.separator + "A");
			}
			p.append(this.separator + CoreUtilityFactory.getUtilityPlanoConta().getNivelPlanoConta(pc.getCodigo()).toString());
			p.append(this.separator + form.formatStringClear(pc.getCodigo()));
			p.append(this.separator + form.formatString(pc.getDescricao(), 60));
			p.append(this.separator + this.endOfRegister);
			cont.soma1("0500");
		}
		
	}
	private void writterReg0600(PrintWriter p) {
		for (Object o : this.getCentroCusto()) {
			CentroCusto pc = (CentroCusto) o;
			p.append(this.separator + "0600");
			p.append(this.separator + form.formatDate(pc.getDataCadastro()));
			p.append(this.separator + form.formatStringClear(pc.getCodigo()));
			p.append(this.separator + form.formatString(pc.getNome()));
			p.append(this.separator + this.endOfRegister);
			cont.soma1("0600");
		}
		
	}		
	
	/**
	 * The 0990 line is counted before its line count is read, so the block total includes this
	 * closing line.
	 */
	private void writterReg0990(PrintWriter p){
		cont.soma1("0990");
		p.append(this.separator + "0990");
		p.append(this.separator + form.formatNumberLong(cont.getNrLinhas('0'))/*qtd_lin_0*/);
		p.append(this.separator + this.endOfRegister);
	}	
	//############################################################### FIM BLOCO 0 ################################################
	//############################################################ INICIO BLOCO 9 ###############################################

	private File createWritterBlock9() throws FileNotFoundException, IOException{
		File f = File.createTempFile("sped_bloco_9", ".txt");
		PrintWriter p = new PrintWriter(f);
		writterReg9001(p);
		writterReg9900(p);
		writterReg9990(p);
		writterReg9999(p);
		p.flush();
		p.close();
		return f;
	}	
	private void writterReg9001(PrintWriter p) {
		p.append(this.separator + "9001");
		p.append(this.separator + String.valueOf(0));
		p.append(this.separator + this.endOfRegister);
		cont.soma1("9001");
	}
	
	/**
	 * Writes one 9900 line per register type counted so far, then its own totals. The 9900 count
	 * must include every 9900 line: one per key already in the counter plus the three written at
	 * the end for 9900, 9990 and 9999. The counts for 9990 and 9999 are added here, before those
	 * registers are written, so 9900 can report them. Example: 20 keys gives 9900 = 20 + 3 = 23.
	 */
	private void writterReg9900(PrintWriter p){
		Set     keys        = cont.getContador().keySet();
		String  tk          = "";
		Long 	value       = 0l;
		int     contador    = 0;
		for (Object o : keys) {
			tk    = (String) o;
			value = (Long) cont.getContador().get(tk);
			writterReg9900Aux(p, tk, value);
			contador = contador + 1;
		}
		// These three extra increments stand for the 9900 lines written below for 9900, 9990 and
		// 9999. Changing how many trailing lines are written means changing this count too.
		cont.somaVarios("9900", contador);
		cont.soma1("9900");
		cont.soma1("9900");
		cont.soma1("9900");
		// 9990 and 9999 are counted ahead of time because writterReg9990 and writterReg9999 come
		// after this method and their counts must already appear in the 9900 lines.
		cont.soma1("9990");
		cont.soma1("9999");
		writterReg9900Aux(p, "9900", cont.getNrLinhas("9900"));
		writterReg9900Aux(p, "9990", cont.getNrLinhas("9990"));
		writterReg9900Aux(p, "9999", cont.getNrLinhas("9999"));
	}
	
	/**
	 * The total is read from the counter without adding a line for 9999 itself, because
	 * writterReg9900 has already counted it.
	 */
	private void writterReg9999(PrintWriter p) {
		p.append(this.separator + "9999");
		p.append(this.separator + form.formatNumberLong(cont.getNrLinhasTotal()));
		p.append(this.separator + this.endOfRegister);
	}	
	
	private void writterReg9900Aux(PrintWriter p, String tk, Long value){
		p.append(this.separator + "9900");
		p.append(this.separator + tk);
		p.append("" + this.separator + form.formatNumberInt(Integer.valueOf(value.intValue())));
		p.append(this.separator + this.endOfRegister);
		
	}	
		
	
	/**
	 * Joins the block files in the fixed order 0, C, D, E, G, H, 1, 9 into the given file. Only
	 * blocks 0, C and 9 are deleted afterwards; the other temporary files remain on disk.
	 */
	private File apendToSomeFile(File file, Date dataIn, Date dataFim, File bloco0, File blocoC, File blocoD, File blocoE, File blocoG, File blocoH, File bloco1, File bloco9) throws FileNotFoundException, IOException{
		OutputStream out = new FileOutputStream(file);
		copy(bloco0, out);
		copy(blocoC, out);		
		copy(blocoD, out);
		copy(blocoE, out);
		copy(blocoG, out);
		copy(blocoH, out);
		copy(bloco1, out);
		copy(bloco9, out);		
		bloco0.delete();
		blocoC.delete();
		bloco9.delete();
		out.close();
		return file;
	}

	/**
	 * Copies src to out in 1024-byte chunks. out is left open so that several blocks can be
	 * appended to the same stream.
	 */
	void copy(File src, OutputStream out) throws IOException {
	    InputStream  in  = new FileInputStream(src);
	    byte[]       buf = new byte[1024];
	    int          len;
	    while ((len = in.read(buf)) > 0) {
	        out.write(buf, 0, len);
	    }
	    in.close();
	}
	
	/**
	 * G001 reports 0 when there is CIAP movement and 1 when there is none. Each movement writes
	 * G110 followed by G125.
	 */
	private File createWritterBlockG(Date dataIn, Date dataFim, Empresa emp) throws IOException{
		File f = File.createTempFile("sped_bloco_g", ".txt");
		PrintWriter p = new PrintWriter(f);
		List movCiap = cons.getMovimentoCiap(dataIn, dataFim, emp);
		boolean comDados = ( movCiap != null && !movCiap.isEmpty());
		writterRegG001(p, comDados);
		// A null list is treated as having no data, but this loop still needs a non-null list.
		for (Object o : movCiap) {
			DepreciacaoCiap v = (DepreciacaoCiap) o;
			writterRegG110(p,v);
			writterRegG125(p,v);
		}
		writterRegG990(p);
		p.flush();
		p.close();
		return f;		
	}

	private void writterRegG001(PrintWriter p, boolean comDados){
		p.append(this.separator + "G001");
		p.append(this.separator + ((comDados)?"0":"1"));
		p.append(this.separator + this.endOfRegister);
		cont.soma1("G001");
	}

}
