package selverio.service.impl.spedfiscal.versao010;

import selverio.model.vo.AjusteApuracaoIcmsDifal;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestino;
import selverio.model.vo.ApuracaoIcmsDifalOrigemDestinoUF;
import selverio.model.vo.EstoqueEscrituradoSped;
import selverio.model.vo.ItemDocAjusteApuracaoIcmsDifal;
import selverio.model.vo.ItemObrigIcmsDifalRecolher;
import selverio.model.vo.ItemProcAjusteApuracaoIcmsDifal;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao010.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao010.model2.Reg150;
import selverio.service.impl.spedfiscal.versao010.model2.Reg190;
import selverio.service.impl.spedfiscal.versao010.model2.Reg200;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC101;
import selverio.service.impl.spedfiscal.versao010.model2.blococ.RegC170;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.RegK220;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.RegK230;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.RegK235;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.RegK250;
import selverio.service.impl.spedfiscal.versao010.model2.blocok.RegK255;
import selverio.service.impl.spedfiscal.versao010.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao010.util.blocoe.UtilBDSpedFiscalBlocoE;
import selverio.service.impl.spedfiscal.versao010.util.blocok.UtilBDSpedFiscalBlocoK;

public class SpedWritter010 {

	private SpedFormat010 form = new SpedFormat010();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	private ContadorRegistros cont = new ContadorRegistros();
	
	private HashMap hashPessoas = new HashMap();
	private List 	pessoas = new ArrayList();
	private HashMap hashProdutos = new HashMap();
	private List 	produtos = new ArrayList();
	private HashMap hashUnidMedidas = new HashMap();
	private List 	unidMedidas = new ArrayList();
	private HashMap hashProdutosConsumo = new HashMap();
	private List	produtosConsumo = new ArrayList();
	
	private Reg150 gerarRegistro150FromPessoa(Pessoa pessoa) {
		Reg150 r = new Reg150();
		r.setIdPessoa(pessoa.getIdentificador());		
		r.setBairro(pessoa.getEndereco().getBairro());
		r.setCnpj(pessoa.getComplemento().getCnpj());
		r.setCodPais(pessoa.getEndereco().getCidade().getUf().getPais().getCodIbge());
		r.setCodUf(pessoa.getEndereco().getCidade().getUf().getCodIbge());
		r.setCodigoMunicipio(pessoa.getEndereco().getCidade().getCodIbge());
		r.setComplemento(pessoa.getEndereco().getComplemento());
		r.setEndereco(pessoa.getEndereco().getLogradouro());
		r.setInscricaoEstadual(pessoa.getComplemento().getInscEst());
		r.setNomePessoa(pessoa.getNome());
		r.setNumero(pessoa.getEndereco().getNumero());
		r.setSuframa(pessoa.getComplemento().getSuframa());
		return r;
	}
	
	private String getClearPipe(final String texto) {
		if ((texto != null) && (!texto.isEmpty())) {
			return texto.replace("|", "");
		}
		return "";
	}
	
	/*
	 * *******************************************************************
	 * ********************* ESCRITA BLOCO K ********************************** *
	 * ******************************************************************
	 */
	
	private File createWritterBlockK(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {		
		File f = File.createTempFile("sped_bloco_k", ".txt");
		PrintWriter p = new PrintWriter(f);
		
		// Block K gets full content only when the flag is set and non-zero and the query returns
		// at least one K230; in every other case K001 is written with indicator 1 (no data) and
		// the file holds just K001 and K990.
		if (vo.getGerarBlocoK() != null && vo.getGerarBlocoK() != 0){
			BlocoK blocoK230 = new UtilBDSpedFiscalBlocoK().getBlocoK230(vo.getEmpresa(), vo.getDataInicial(), vo.getDataFinal(), vo.getAgruparComunProduacao());
			if (blocoK230.getRegK230() != null && !blocoK230.getRegK230().isEmpty()) {
				// Order matters: K001 and K100 open the block, K200 to K250 follow, and K990 comes
				// last because it reports the count accumulated by cont for the whole block.
				writterRegK001(p, true);
				writterRegK100(p, vo.getDataInicial(), vo.getDataFinal());
				writterRegK200(p, vo.getEstoqueEscrituradoSped(), vo.getDataFinal());
				writterRegK220(p, blocoK230.getRegK220());
				writterRegK230(p, blocoK230);
				writterRegK250(p, blocoK230.getRegK250());
			} else {
				writterRegK001(p, false);
			}
		} else {
			writterRegK001(p, false);
		}
		// K990 is written on every path, so even an empty block has an opening and closing record.
		writterRegK990(p);
		
		// The writer is flushed and closed before the file is returned; callers read the temp file
		// from disk, so an unclosed writer would leave it truncated.
		p.flush();
		p.close();
		return f;
	}
		
	/**
	 * The indicator is inverted against the flag name: comDados true writes "0" and false writes
	 * "1".
	 */
	private void writterRegK001(PrintWriter p, boolean comDados){
		p.append(separator + "K001");
		p.append(separator + (comDados ? "0" : "1"));		
		p.append(separator + endOfRegister);
		
		cont.soma1("K001");
	}
	
	private void writterRegK100(PrintWriter p, Date dataInicial, Date dataFinal){
		p.append(separator + "K100");
		p.append(separator + form.formatDate(dataInicial));		
		p.append(separator + form.formatDate(dataFinal));
		p.append(separator + endOfRegister);
		
		cont.soma1("K100");
	}
	
	/**
	 * Besides writing K200 lines, this fills the product, unit and person maps and lists used
	 * later for registers 0200, 0190 and 0150, so every code referenced here also gets a block 0
	 * entry.
	 */
	private void writterRegK200(PrintWriter p, List<EstoqueEscrituradoSped> estoques, Date dataFinal){
		if (estoques != null) {
			for (EstoqueEscrituradoSped v : estoques) {
				p.append(separator + "K200");
				p.append(separator + form.formatDate(dataFinal));
				p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));
				
				// Each map is keyed by identifier and paired with a list that keeps first-seen
				// order; a key is added to the list only when it is new, so duplicates across many
				// K200 lines appear once.
				if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
					hashProdutos.put(v.getProduto().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto()));	
					produtos.add(v.getProduto().getIdentificador());
				}
				if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
					hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
					unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
				}
				
				// The absolute value is written, so a negative stored quantity comes out positive,
				// e.g. -12.5 becomes 12.500 with three decimals.
				p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 3));				
				p.append(separator + String.valueOf(v.getIndicadorEstoqueSped()));
				// When there is no owner or holder, an empty field is still written so the column
				// count stays fixed.
				if (v.getPessoa()!=null) {					
					p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
				
					if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
						hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
						pessoas.add(v.getPessoa().getIdentificador());
					}
				} else {
					p.append(separator);
				}
				p.append(separator + endOfRegister);
				cont.soma1("K200");
			}
		}
	}
	
	/**
	 * K990 is counted before its own line is written, so the total reported includes the K990 line
	 * itself. With K001, K100, two K200 lines and K990 the value is 5.
	 */
	private void writterRegK990(PrintWriter p){
		
		cont.soma1("K990");
		p.append(separator + "K990");
		// The count covers every register starting with K that went through cont.soma1, so every K
		// writer must call it once per line for the total to match.
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('K')));
		p.append(separator + endOfRegister);
	}
	
	private void writterRegK220(PrintWriter p, List<RegK220> registrosK220){
		if (registrosK220 != null) {
			for (RegK220 v : registrosK220) {
				p.append(separator + "K220");
				p.append(separator + form.formatDate(v.getDataMovimentacao()));
				p.append(separator + form.formatNumberLong(v.getIdProdutoOrigem()));
				p.append(separator + form.formatNumberLong(v.getIdProdutoDestino()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeMovimentacao()),3));				
				p.append(separator + endOfRegister);
				cont.soma1("K220");
			}
		}
	}
	
	/**
	 * Each K230 is followed directly by its K235 children; writing all K230 lines first would
	 * break the parent-child nesting of the file.
	 */
	private void writterRegK230(PrintWriter p, BlocoK blocoK){		
		if (blocoK.getRegK230() != null) {
			for (RegK230 v : blocoK.getRegK230()) {
				p.append(separator + "K230");				
				// Missing dates or order code still produce an empty field so later fields stay in
				// their columns.
				if (v.getDataInicialOP() != null) {
					p.append(separator + form.formatDate(v.getDataInicialOP()));
				} else {
					p.append(separator); 
				}
				if (v.getDataFinalOP() != null) {
					p.append(separator + form.formatDate(v.getDataFinalOP()));
				} else {
					p.append(separator); 
				}
				if (v.getCodIdentificacaoOP() != null) {
					p.append(separator + form.formatString(String.valueOf(v.getCodIdentificacaoOP())));
				} else {
					p.append(separator); 
				}
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeProducaoAcabada()),3));				
				p.append(separator + endOfRegister);
				cont.soma1("K230");
				writterRegK235(p, v.getRegK235());
			}
			
			// Products, consumption products and units collected by the block K query are merged
			// into the shared maps only if their id is not already present, so the first Reg200 or
			// Reg190 seen for an id is the one kept.
			for (Object o : blocoK.getProdutos()) {
				Reg200 r = (Reg200) o;
				if (!hashProdutos.containsKey(r.getIdProduto())) {
					hashProdutos.put(r.getIdProduto(), r);
					produtos.add(r.getIdProduto());
				}
			}
			
			// Consumption products are put in both the general product map and the separate
			// consumption map; the general entry keeps any earlier Reg200 for the same id.
			for (Object o : blocoK.getProdutosConsumo()) {
				Reg200 r = (Reg200) o;
				if (!hashProdutos.containsKey(r.getIdProduto())) {
					hashProdutos.put(r.getIdProduto(), r);
					produtos.add(r.getIdProduto());
				}
				
				if (!hashProdutosConsumo.containsKey(r.getIdProduto())) {
					hashProdutosConsumo.put(r.getIdProduto(), r);
					produtosConsumo.add(r.getIdProduto());
				}
			}
			
			for (Object o : blocoK.getUnidMedidas()) {
				Reg190 r = (Reg190) o;
				if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
					hashUnidMedidas.put(r.getIdUnidMedida(), r);
					unidMedidas.add(r.getIdUnidMedida());
				}
			}
		}
	}
	
	/**
	 * The substitute product field is left empty when there is none, keeping the K235 layout at
	 * five data fields.
	 */
	private void writterRegK235(PrintWriter p, List<RegK235> registrosK235){
		if (registrosK235 != null) {
			for (RegK235 v : registrosK235) {
				p.append(separator + "K235");
				p.append(separator + form.formatDate(v.getDataSaida()));
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumida()),3));
				if (v.getIdProdutoSubstituto() != null) {
					p.append(separator + form.formatNumberLong(v.getIdProdutoSubstituto()));
				} else {
					p.append(separator);
				}
				p.append(separator + endOfRegister);
				cont.soma1("K235");
			}
		}
	}
	
	/**
	 * As with K230, each K250 is followed by its own K255 lines before the next K250.
	 */
	private void writterRegK250(PrintWriter p, List<RegK250> registrosK250){
		if (registrosK250 != null) {
			for (RegK250 v : registrosK250) {
				p.append(separator + "K250");
				p.append(separator + form.formatDate(v.getDataProducao()));
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeProduzida()),3));				
				p.append(separator + endOfRegister);
				cont.soma1("K250");
				writterRegK255(p, v.getRegK255());
			}
		}
	}
	
	private void writterRegK255(PrintWriter p, List<RegK255> registrosK255){
		if (registrosK255 != null) {
			for (RegK255 v : registrosK255) {
				p.append(separator + "K255");				
				p.append(separator + form.formatDate(v.getDataConsumo()));
				p.append(separator + form.formatNumberLong(v.getIdProduto()));
				p.append(separator + form.formatNumber(Math.abs(v.getQtdeConsumo()),3));
				if (v.getIdProdutoSubstituto() != null) {
					p.append(separator + form.formatNumberLong(v.getIdProdutoSubstituto()));
				} else {
					p.append(separator);
				}
				p.append(separator + endOfRegister);
				cont.soma1("K255");
			}
		}
	}
	
	/**
	 * C101 is written only when the record exists and the DIFAL flag equals 1; any other value
	 * skips it without counting.
	 */
	private void writterC101(PrintWriter p, RegC101 r, Short gerarApuracaoIcmsDifal){
		if ((r != null) && (gerarApuracaoIcmsDifal == 1)){
			p.append(separator + "C101");
			p.append(separator + form.formatNumber(r.getValorFundoPobreza(), 2));				
			p.append(separator + form.formatNumber(r.getValorIcmsUFDestino(), 2));				
			p.append(separator + form.formatNumber(r.getValorIcmsUFRemetente(), 2));
			p.append(separator + endOfRegister);
			
			cont.soma1("C101");
		}
	}
	
	/*
	 * *******************************************************************
	 * ********************* ESCRITA BLOCO E ********************************** *
	 * ******************************************************************
	 */
	
	private void writterE300(PrintWriter p, ApuracaoIcmsDifalOrigemDestino vo){
		// Each UF writes an E300 followed immediately by its E310 and that UF's descendants, so
		// the E records stay grouped per state.
		for (ApuracaoIcmsDifalOrigemDestinoUF apUF : vo.getApuracoes()){
			p.append(separator + "E300");
			p.append(separator + form.formatStringClear(apUF.getUf().getSigla()));
			p.append(separator + form.formatDate(vo.getDataInicial()));
			p.append(separator + form.formatDate(vo.getDataFinal()));
			p.append(separator + endOfRegister);
			
			cont.soma1("E300");
			
			writterE310(p, apUF);
		}
	}
	
	private void writterE310(PrintWriter p, ApuracaoIcmsDifalOrigemDestinoUF apUF){
		p.append(separator + "E310");
		// This indicator is written as the fixed value 1 for every E310.
		p.append(separator + "1"); // SEMPRE 1.
		p.append(separator + form.formatNumber(apUF.getValorSaldoCredorAnteriorDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalDebitosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorOutrosDebitosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalDebitosFCP(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalCreditosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorTotalCreditosFCP(), 2));
		p.append(separator + form.formatNumber(apUF.getValorOutrosCreditosDifal(), 2));
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal(), 2));
		
		p.append(separator + form.formatNumber(apUF.getValorDeducoes(), 2));
		// This field is derived as previous debit balance minus deductions, e.g. 1500.00 - 200.00
		// writes 1300.00; it is not clamped, so larger deductions give a negative value.
		p.append(separator + form.formatNumber(apUF.getValorSaldoDevedorAnteriorDifal() - apUF.getValorDeducoes(), 2));
		// This field is always written as zero.
		p.append(separator + form.formatNumber(0d, 2));
		p.append(separator + form.formatNumber(apUF.getValorDebitoEspecial(), 2));
		p.append(separator + endOfRegister);
		
		cont.soma1("E310");
		
		// E311 lines with their E312 and E313 children come before the E316 lines of the same
		// E310.
		writterE311(p, apUF.getAjustesApuracao());
		writterE316(p, apUF.getObrigacoesRecolher());
	}
	
	private void writterE316(PrintWriter p, List<ItemObrigIcmsDifalRecolher> obrigacoesRecolher){
		for (ItemObrigIcmsDifalRecolher a : obrigacoesRecolher){
			p.append(separator + "E316");
			p.append(separator + a.getObriIcmsDifalRecolher().getCodigo());
			p.append(separator + form.formatNumber(a.getValor(), 2));
			p.append(separator + form.formatDate(a.getDataVencimento()));
			p.append(separator + a.getCodigoRecolhimento());
			if (a.getProcessoFiscal() != null){
				p.append(separator + a.getProcessoFiscal().getNrProcesso());
				p.append(separator + String.valueOf(a.getProcessoFiscal().getTipoProcesso().getCodigo()));
				p.append(separator + a.getProcessoFiscal().getDescricao());
				p.append(separator + a.getProcessoFiscal().getDescricaoComp());
			} else {
				// Without a fiscal process, four empty fields keep the E316 column count the same
				// as when one is present.
				p.append(separator); // NR_PROCESSO.
				p.append(separator); // COD_ORIGEM.
				p.append(separator); // DESCRICAO.
				p.append(separator); // DESCRICAO_COMPL.
			}
			// The period uses month and year only, e.g. March 2024 becomes 032024.
			p.append(separator + form.formatDate(a.getPeriodo(), "MMyyyy"));
			p.append(separator + endOfRegister);
			
			cont.soma1("E316");
		}
	}

	private void writterE311(PrintWriter p, List<AjusteApuracaoIcmsDifal> ajustes){
		// Each E311 adjustment is directly followed by its process (E312) and document (E313)
		// lines.
		for (AjusteApuracaoIcmsDifal a : ajustes){
			p.append(separator + "E311");
			p.append(separator + a.getTipoAjusteApIcms().getCodigo()); // COD_AJ_APUR.
			// A null complement writes an empty field instead of the text "null".
			if (a.getDescricaoCompl() != null){
				p.append(separator + a.getDescricaoCompl()); // DESCR_COMPL_AJ.
			}else{
				p.append(separator); // DESCR_COMPL_AJ.
			}
			p.append(separator + form.formatNumber(a.getValorAjuste(), 2));
			p.append(separator + endOfRegister);
			
			cont.soma1("E311");
			
			writterE312(p, a.getItemApIcmsProc());
			writterE313(p, a.getItemApIcmsDoc());
		}
	}
	
	private void writterE312(PrintWriter p, List<ItemProcAjusteApuracaoIcmsDifal> processos){
		for (ItemProcAjusteApuracaoIcmsDifal it : processos){
			p.append(separator + "E312");
			p.append(separator + it.getProcessoFiscal().getNrDocArrecadacao()); // NUM_DA.
			p.append(separator + it.getProcessoFiscal().getNrProcesso()); // NUM_PROC.
			p.append(separator + String.valueOf(it.getProcessoFiscal().getTipoProcesso().getCodigo())); // IND_PROC.
			p.append(separator + it.getProcessoFiscal().getDescricao()); // PROC.
			p.append(separator + it.getProcessoFiscal().getDescricaoComp());
			p.append(separator + endOfRegister);

			cont.soma1("E312");
		}
	}
	
	/**
	 * Note and document data come from a per-note lookup map; the keys read here must match the
	 * ones the lookup fills.
	 */
	private void writterE313(PrintWriter p, List<ItemDocAjusteApuracaoIcmsDifal> documentos){
		for (ItemDocAjusteApuracaoIcmsDifal it : documentos){
			p.append(separator + "E313"); 
			Pessoa pes = null;
			ModeloDocFiscal mod = null; 
			String serie = null;
			Integer numeroDoc = null;
			Date dataDocumento = null;
			Produto prod = null;
			String chaveNFe = null;
			
			// Own-issued notes are tried first; when both links are set, the third-party note is
			// ignored.
			if (it.getItemNotaPropria() != null){				
				HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaPropria(it.getItemNotaPropria().getNotaFiscalPropria().getIdentificador());
				pes = (Pessoa) h.get("PESSOA");
				serie = (String) h.get("SERIE");
				mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
				numeroDoc = (Integer) h.get("NUMERO_NOTA");
				dataDocumento = (Date) h.get("DATA_EMISSAO");
				chaveNFe = (String) h.get("CHAVE_NFE");																				
			} else if (it.getItemNotaTerceiros() != null){				
				HashMap h = new UtilBDSpedFiscalBlocoE().findDadosNotaTerceiros(it.getItemNotaTerceiros().getNotaFiscalTerceiros().getIdentificador());
				pes = (Pessoa) h.get("PESSOA");
				serie = (String) h.get("SERIE");
				mod = (ModeloDocFiscal) h.get("MOD_DOC_FISCAL");
				numeroDoc = (Integer) h.get("NUMERO_NOTA");
				dataDocumento = (Date) h.get("DATA_EMISSAO");
				chaveNFe = (String) h.get("CHAVE_NFE");																				
			}
			
			// The participant code written here is the person identifier, and the same person is
			// then added to the 0150 set below so the code resolves in block 0.
			p.append(separator + form.formatStringClear(pes.getIdentificador().toString())); // COD_PART
			p.append(separator + mod.getCodigo()); // COD_MOD.
			p.append(separator + serie); // SERIE.
			p.append(separator); // SUB.
			p.append(separator + form.formatNumberInt(numeroDoc)); // NUM_DOC.			
			// A blank or whitespace-only NF-e key writes an empty field.
			if (chaveNFe != null && chaveNFe.trim().length() > 0){
				p.append(separator + chaveNFe); // CHV_NFE.
			} else {
				p.append(separator);
			}			
			p.append(separator + form.formatDate(dataDocumento)); // DT_DOC
						
			// prod is never assigned in this method, so COD_ITEM is always written empty.
			if (prod != null){
				p.append(separator + form.formatString(prod.getIdentificador().toString())); // COD_ITEM
			} else {
				p.append(separator);				
			}
				
			p.append(separator + form.formatNumber(it.getValorAjuste(), 2)); // VL_AJUS_ITEM
						
			p.append(separator + endOfRegister);
			
			cont.soma1("E313");
			
			// Reg0150
			if (!hashPessoas.containsKey(pes.getIdentificador())) {
				Reg150 r = gerarRegistro150FromPessoa(pes);
				hashPessoas.put(r.getIdPessoa(), r);
				pessoas.add(r.getIdPessoa());
			}
		}
	}
	
	
	/**
	 * The result is the sum of the item values of the C170 lines, e.g. items of 10.00 and 5.50
	 * give 15.50; with no items it returns 0.
	 */
	private Number getValormercadoriasRegC100(RegC100 r) {
		Double valor = 0d;
		for (RegC170 item : r.getRegC170()) {
			valor = valor + item.getValorItem();
		}
		return valor;
	}
}
