package selverio.service.impl.spedfiscal.versao014;
import selverio.model.vo.AjusteApuracaoIpi;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.Empresa;
import selverio.model.vo.ItemAPIpiDoc;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.OpcoesFaturamento;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import selverio.model.vo.SpedFiscalUtilizacaoCreditoFiscal;
import selverio.model.vo.SpedFiscalValorAgregado;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.service.CoreService;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao014.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao014.model2.Reg150;
import selverio.service.impl.spedfiscal.versao014.model2.Reg200;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Bloco1;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1300;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1310;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1320;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1350;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1360;
import selverio.service.impl.spedfiscal.versao014.model2.bloco1.Reg1370;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.BlocoK;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.RegK270;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.RegK275;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.RegK290;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.RegK291;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.RegK292;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.RegK300;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.RegK301;
import selverio.service.impl.spedfiscal.versao014.model2.blocok.RegK302;
import selverio.service.impl.spedfiscal.versao014.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.service.impl.spedfiscal.versao014.util.bloco1.UtilBDSpedFiscalBloco1300;
import selverio.service.impl.spedfiscal.versao014.util.bloco1.UtilBDSpedFiscalBloco1350;

public class SpedWritter014 {

	private SpedFormat014 form = new SpedFormat014();
	private String endOfRegister = "\r\n";
	private char separator = '|';
	private ContadorRegistros cont = new ContadorRegistros();
	private HashMap hashPessoas = new HashMap();
	private List pessoas = new ArrayList();
	
	private void writter1210(PrintWriter writer, List<SpedFiscalUtilizacaoCreditoFiscal> registros1210) {
		for (SpedFiscalUtilizacaoCreditoFiscal r : registros1210){
			writer.append(this.separator + "1210");
			writer.append(this.separator + r.getTipoUtilizacaoCreditoFiscal().getCodigo());
			// A null document number still writes the separator, leaving an empty field so later
			// columns keep their positions.
			if(r.getNumeroDoc() != null){
				writer.append(this.separator + r.getNumeroDoc());
			}else{
				writer.append(this.separator);
			}
			// Monetary values use 2 decimal places. The 1300 family uses 3 for volumes, and block
			// K uses 6 for quantities.
			writer.append(this.separator + form.formatNumber(r.getValorCredito(), 2));
			// Same rule as above for a null document key: an empty field keeps the column count.
			if(r.getChaveDoc() != null){
				writer.append(this.separator + r.getChaveDoc());
			}else{
				writer.append(this.separator);
			}
			// Every record ends with a trailing separator and CRLF, giving lines shaped like
			// |REG|...|.
			writer.append(this.separator + endOfRegister);
			// Every written line must be counted under its register code, because the block
			// closing totals are taken from these counts.
			cont.soma1("1210");
		}
	}
	
	private void writter1400(PrintWriter writer, SpedFiscal vo) {
		for (SpedFiscalValorAgregado r : vo.getSpedFiscalValorAgregado()) {
			writer.append(this.separator + "1400");
			writer.append(this.separator + r.getTabIndiceUFParticipacaoMunicipio().getCodigo());
			writer.append(this.separator + r.getCidade().getCodIbgeCompleto());
			writer.append(this.separator + form.formatNumber(r.getValor(), 2));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1400");
		}
	}
		
	private void writterRegK270(PrintWriter writer, BlocoK blocoK270) {
		if((blocoK270 != null) && 
				(blocoK270.getRegK270() != null)){
			for(RegK270 v : blocoK270.getRegK270()){
				writer.append(this.separator + "K270");
				writer.append(this.separator + form.formatDate(v.getDataInicial()));
				writer.append(this.separator + form.formatDate(v.getDataFinal()));
				writer.append(this.separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
				writer.append(this.separator + form.formatString(v.getIdProduto()));
				// Quantities are written as magnitudes; the sign is carried by which column holds
				// the value, positive or negative. A negative figure in the positive column would
				// still print unsigned.
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtdePositiva()), 6));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtdeNegativa()), 6));
				writer.append(this.separator + v.getOrigem());
				writer.append(this.separator + endOfRegister);
				cont.soma1("K270");
				// Child K275 lines follow their K270 parent directly. The parent-then-children
				// order is what ties them together in the file, so the recursion must stay after
				// the parent line.
				writterRegK275(writer, v.getRegK275());
			}
			
		}
	}
	
	private void writterRegK275(PrintWriter writer, List<RegK275> registrosK275) {
		if(registrosK275 != null){
			for(RegK275 v : registrosK275){
				writer.append(this.separator + "K275");
				writer.append(this.separator + form.formatString(v.getIdProduto()));
				// Same rule as K270: the correction direction is given by the column, not by a
				// minus sign.
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtdeCorrecaoPositiva()), 6));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtdeCorrecaoNegativa()), 6));
				// A null substitute product leaves the last column empty.
				if(v.getIdProdutoSubstituto() != null){
					writer.append(this.separator + form.formatString(v.getIdProdutoSubstituto()));
				}else{
					writer.append(this.separator);
				}
				writer.append(this.separator + endOfRegister);
				cont.soma1("K275");
			}
		}
	}
		
	private void writterRegK290(PrintWriter writer, BlocoK blocoK290) {
		if((blocoK290 != null) && 
				(blocoK290.getRegK290() != null)){
			for(RegK290 v : blocoK290.getRegK290()){
				writer.append(this.separator + "K290");
				writer.append(this.separator + form.formatDate(v.getDataInicialOP()));
				writer.append(this.separator + form.formatDate(v.getDataFinalOP()));
				writer.append(this.separator + form.formatNumberLong(v.getCodIdentificacaoOP()));
				writer.append(this.separator + endOfRegister);
				cont.soma1("K290");
				// Each K291 line, with its own K292 lines, is written under the K290 it belongs
				// to.
				writterRegK291(writer, v.getRegK291());
			}
		}
	}
	
	private void writterRegK291(PrintWriter writer, List<RegK291> registrosK291) {
		if(registrosK291 != null){
			for(RegK291 v : registrosK291){
				writer.append(this.separator + "K291");
				writer.append(this.separator + form.formatString(v.getIdProduto()));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtde()), 6));
				writer.append(this.separator + endOfRegister);
				cont.soma1("K291");
				writterRegK292(writer, v.getRegK292());
			}
		}
	}
	
	private void writterRegK292(PrintWriter writer, List<RegK292> registrosK292) {
		if(registrosK292 != null){
			for(RegK292 v : registrosK292){
				writer.append(this.separator + "K292");
				writer.append(this.separator + form.formatString(v.getIdProduto()));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtde()), 6));
				writer.append(this.separator + endOfRegister);
				cont.soma1("K292");
			}
		}
	}
		
	private void writterRegK300(PrintWriter writer, BlocoK blocoK300) {
		if((blocoK300 != null) && 
				(blocoK300.getRegK300() != null)){
			for(RegK300 v : blocoK300.getRegK300()){
				writer.append(this.separator + "K300");
				writer.append(this.separator + form.formatDate(v.getDataProducao()));
				writer.append(this.separator + endOfRegister);
				cont.soma1("K300");
				// Each K301 line, with its own K302 lines, is written under the K300 it belongs
				// to.
				writterRegK301(writer, v.getRegK301());
			}
		}
	}
	
	private void writterRegK301(PrintWriter writer, List<RegK301> registrosK301) {
		if(registrosK301 != null){
			for(RegK301 v : registrosK301){
				writer.append(this.separator + "K301");
				writer.append(this.separator + form.formatString(v.getIdProduto()));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtde()), 6));
				writer.append(this.separator + endOfRegister);
				cont.soma1("K301");
				writterRegK302(writer, v.getRegK302());
			}
		}
	}
	
	private void writterRegK302(PrintWriter writer, List<RegK302> registrosK302) {
		if(registrosK302 != null){
			for(RegK302 v : registrosK302){
				writer.append(this.separator + "K302");
				writer.append(this.separator + form.formatString(v.getIdProduto()));
				writer.append(this.separator + form.formatNumber(Math.abs(v.getQtde()), 6));
				writer.append(this.separator + endOfRegister);
				cont.soma1("K302");
			}
		}
	}
			
	/**
	 * The temp file belongs to the caller. It is flushed and closed here so the content is
	 * complete on disk before the File is returned.
	 */
	private File createWritterBlockB(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
		File f = File.createTempFile("sped_bloco_b", ".txt");
		PrintWriter writer = new PrintWriter(f);
		
		//Registro B001
		writterRegB001(writer, false);
				
		//Registro B990
		writterRegB990(writer);			
	
		writer.flush();
		writer.close();
		
		return f;		
	}	
		
	/**
	 * The indicator is inverted: comDados true writes 0 and false writes 1. The caller in this
	 * class always passes false, so block B is always emitted as the opening and closing lines
	 * with nothing between.
	 */
	private void writterRegB001(PrintWriter writer, boolean comDados) {
		writer.append(this.separator + "B001");
		writer.append(this.separator + (comDados ? "0" : "1"));
		writer.append(this.separator + this.endOfRegister);
		cont.soma1("B001");
	}
	
	/**
	 * The counter is bumped before the line is written so the total for block B includes this B990
	 * line itself. Moving the call after the append would make the count one short.
	 */
	private void writterRegB990(PrintWriter writer) {
		cont.soma1("B990");
		writer.append(this.separator + "B990");
		// Example: B001 and B990 alone give a block B line count of 2.
		writer.append(this.separator + form.formatNumberLong(cont.getNrLinhas('B')));
		writer.append(this.separator + this.endOfRegister);
	}
		
	/**
	 * Returns true as soon as any depreciation item has at least one CIAP asset. Returns false for
	 * an empty list or when no item has assets.
	 */
	private boolean getCiapBem(List movCiap) {
		for (Object o : movCiap) {
			DepreciacaoCiap d = (DepreciacaoCiap) o;
			for (ItemCiapDepreciacaoBaixaBem i : d.getItemCiapDepreciacaoBaixaBem()) {
				Iterator iterator = i.getCiapBem().iterator();
				if (iterator.hasNext()) {
					CiapBem ciapBem = (CiapBem) iterator.next();
					return true;
				}
			}
		}
		return false;
	}
	
	private void writter1300(PrintWriter writer, List<Reg1300> lista) {
		for (Reg1300 r : lista) {
			writer.append(this.separator + "1300");
			writer.append(this.separator + form.formatString(r.getIdCodAuxProduto()));
			writer.append(this.separator + form.formatDate(r.getDataFechamento()));
			writer.append(this.separator + form.formatNumber(r.getEstoqueAbertura(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeEntrada(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeDisponivel(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeSaida(), 3));
			writer.append(this.separator + form.formatNumber(r.getEstoqueEscriturado(), 3));
			writer.append(this.separator + form.formatNumber(r.getValorPerda(), 3));
			writer.append(this.separator + form.formatNumber(r.getValorGanho(), 3));
			writer.append(this.separator + form.formatNumber(r.getEstoqueFechamento(), 3));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1300");
			// Tank lines (1310) and their nozzle lines (1320) are nested under each product's 1300
			// line, in that order.
			writter1310(writer, r.getReg1310());
		}
	}
	
	private void writter1310(PrintWriter writer, List<Reg1310> lista) {
		for (Reg1310 r : lista) {
			writer.append(this.separator + "1310");
			writer.append(this.separator + form.formatString(r.getNumeroTanque(), 3));
			writer.append(this.separator + form.formatNumber(r.getEstoqueAbertura(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeEntrada(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeDisponivel(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeSaida(), 3));
			writer.append(this.separator + form.formatNumber(r.getEstoqueEscriturado(), 3));
			writer.append(this.separator + form.formatNumber(r.getValorPerda(), 3));
			writer.append(this.separator + form.formatNumber(r.getValorGanho(), 3));
			writer.append(this.separator + form.formatNumber(r.getEstoqueFechamento(), 3));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1310");
			writter1320(writer, r.getReg1320());
		}
	}
	
	private void writter1320(PrintWriter writer, List<Reg1320> lista) {
		for (Reg1320 r : lista) {
			writer.append(this.separator + "1320");
			writer.append(this.separator + r.getNumeroBico());
			// Each optional intervention field writes an empty column when null. The width passed
			// to formatString differs per field: 50, 30, 14 and 11.
			if (r.getNumeroIntervencao() != null) {
				writer.append(this.separator + r.getNumeroIntervencao());
			} else {
				writer.append(this.separator);
			}
			if (r.getMotivoIntervencao() != null) {
				writer.append(this.separator + form.formatString(r.getMotivoIntervencao(), 50));
			} else {
				writer.append(this.separator);
			}
			if (r.getNomeInterventor() != null) {
				writer.append(this.separator + form.formatString(r.getNomeInterventor(), 30));
			} else {
				writer.append(this.separator);
			}
			if (r.getCnpjInterventora() != null) {
				writer.append(this.separator + form.formatString(r.getCnpjInterventora(), 14));
			} else {
				writer.append(this.separator);
			}
			if (r.getCpfTecnicoIntervencao() != null) {
				writer.append(this.separator + form.formatString(r.getCpfTecnicoIntervencao(), 11));
			} else {
				writer.append(this.separator);
			}
			writer.append(this.separator + form.formatNumber(r.getValorFechamento(), 3));
			writer.append(this.separator + form.formatNumber(r.getValorAbertura(), 3));
			writer.append(this.separator + form.formatNumber(r.getValorAfericao(), 3));
			writer.append(this.separator + form.formatNumber(r.getVolumeVendas(), 3));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1320");
		}
	}
	
	private void writter1350(PrintWriter writer, List<Reg1350> lista) {
		for (Reg1350 r : lista) {
			writer.append(this.separator + "1350");
			writer.append(this.separator + form.formatString(r.getSerieBomba()));
			writer.append(this.separator + form.formatString(r.getFabricanteBomba(), 60));
			writer.append(this.separator + form.formatString(r.getModeloBomba()));
			writer.append(this.separator + form.formatString(r.getTipoMedicao()));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1350");
			// For each pump, all seals (1360) come before all nozzles (1370). Swapping these calls
			// changes the record order under the 1350.
			writter1360(writer, r.getReg1360());
			writter1370(writer, r.getReg1370());
		}
	}
	
	private void writter1360(PrintWriter writer, List<Reg1360> lista) {
		for (Reg1360 r : lista) {
			writer.append(this.separator + "1360");
			writer.append(this.separator + form.formatString(r.getNumeroLacre(), 20));
			writer.append(this.separator + form.formatDate(r.getDataAplicacaoLacre()));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1360");
		}
	}
	
	private void writter1370(PrintWriter writer, List<Reg1370> lista) {
		for (Reg1370 r : lista) {
			writer.append(this.separator + "1370");
			writer.append(this.separator + form.formatString(r.getNumeroBico(), 3));
			// The auxiliary product code is preferred when present and non-empty. Otherwise the
			// numeric product id fills the same column.
			if (r.getCodAuxProduto() != null && !r.getCodAuxProduto().isEmpty()) {
				writer.append(this.separator + form.formatString(r.getCodAuxProduto(), 60));
			} else {
				writer.append(this.separator + form.formatNumberLong(r.getIdProduto()));
			}
			writer.append(this.separator + form.formatString(r.getNumeroTanque(), 3));
			writer.append(this.separator + endOfRegister);
			cont.soma1("1370");
		}
	}
		
	private void writterReg0206(PrintWriter writer, Reg200 reg200) {
		// A 0206 line is emitted only when the product is found and has an ANP classification.
		// Otherwise nothing is written and nothing is counted.
		Produto produto = (new UtilBDSpedFiscalBloco0()).getProdutoPorIdentificador(reg200.getIdentificador());
		if ((produto != null) && (produto.getClassificacaoProdutoANP() != null)) {
			writer.append(this.separator + "0206");
			writer.append(this.separator + form.formatString(produto.getClassificacaoProdutoANP().getCodigo()));
			writer.append(this.separator + this.endOfRegister);
			cont.soma1("0206");
		}
	}
		
	private OpcoesFaturamento getOpcoesFaturamento(Empresa empresa) throws ExceptionService {
		// Looks up the single billing options record for the company.
		return (OpcoesFaturamento) CoreService.simpleFindByCriteriaUniqueResult(CoreDAOFactory.getInstance().getOpcoesFaturamentoDAO(),
				"empresa", empresa, 0);
	}
	
	/**
	 * Only the stored value 1 turns the option on. A null SpedFiscal or a null flag counts as off.
	 */
	private Boolean getEmpresaUtilizaCodigoAuxiliar(SpedFiscal vo) {	
		if((vo != null) 
				&& (vo.getUtilizarCodAuxProduto() != null)
				&& (vo.getUtilizarCodAuxProduto().shortValue() == 1)){
			return true;
		}
		return false;
	}
	
	/**
	 * The auxiliary code option decides which product identifier the 1300 records are built with.
	 */
	private Bloco1 createBlock1300(SpedFiscal vo) throws ExceptionService {
		return new UtilBDSpedFiscalBloco1300().getReg1300(vo.getDataInicial(), vo.getDataFinal(), vo.getEmpresa(),
				getEmpresaUtilizaCodigoAuxiliar(vo));
	}
	
	/**
	 * Writes one E531 line per document item of the IPI adjustment, taking participant, model,
	 * series, number, date and key from the own or third-party invoice. The own invoice wins when
	 * both are set.
	 */
	private void writterE531(PrintWriter writer, AjusteApuracaoIpi ajuste){
		for (Object ob : ajuste.getItemApIpiDoc()) {
			ItemAPIpiDoc it = (ItemAPIpiDoc) ob;
			writer.append(this.separator + "E531");			
			
			Pessoa pes = null;
			ModeloDocFiscal mod = null;
			String serie = null;
			String chave = null;
			Integer numeroDoc = null;
			Date dataDocumento = null;
			Produto prod = null;
			
			if (it.getItemNotaTerceiros() != null || it.getItemNotaPropria() != null){
				if(it.getItemNotaPropria() != null){
					NotaFiscalPropria nf = it.getItemNotaPropria().getNotaFiscalPropria();
					pes = nf.getUnidadeFatCliente().getCliente().getPessoa();
					serie = nf.getSerie();
					mod = nf.getModeloDocFiscal();
					numeroDoc = nf.getNumeroNota();
					dataDocumento = nf.getDataEmissaoNota();
					chave = nf.getChaveNFE();
				}else if(it.getItemNotaTerceiros() != null){
					NotaFiscalTerceiros nf = it.getItemNotaTerceiros().getNotaFiscalTerceiros();
					pes = nf.getUnidadeFatFornecedor().getFornecedor().getPessoa();
					serie = nf.getSerie();
					mod = nf.getModeloDocFiscal();
					numeroDoc = nf.getNumeroNota();
					dataDocumento = nf.getDataEmissao();
					chave = nf.getChaveNFE();
				}	
			}
													
			writer.append(this.separator + form.formatStringClear(pes.getIdentificador().toString()));			
			writer.append(this.separator + mod.getCodigo());				
			writer.append(this.separator + serie);		
			// This column is always written empty.
			writer.append(this.separator);
			writer.append(this.separator + form.formatNumberInt(numeroDoc));
			writer.append(this.separator + form.formatDate(dataDocumento));
						
			if(prod != null){
				writer.append(this.separator + form.formatString(prod.getIdentificador().toString()));			
			}else{
				writer.append(this.separator);				
			}
						
			writer.append(this.separator + form.formatNumber(it.getValorAjuste(), 2));
			
			// Only a key whose trimmed length is exactly 44 is written; null or any other length
			// leaves the field empty. The key is written untrimmed, so surrounding spaces still
			// reach the file.
			if ((chave == null) || ((chave != null) && (chave.trim().length() != 44))) {
				writer.append(this.separator);
			}else{
				writer.append(this.separator + chave);
			}				
			
			writer.append(this.separator + endOfRegister);		
			cont.soma1("E531");			
			
			//Registro 0150			
			if(!hashPessoas.containsKey(pes.getIdentificador())){				
				Reg150 r = gerarRegistro150FromPessoa(pes);
				hashPessoas.put(r.getIdPessoa(), r);				
				pessoas.add(r.getIdPessoa());
			}							
		}
	}
	
	private Bloco1 createBlock1350(SpedFiscal vo) {
		return new UtilBDSpedFiscalBloco1350().getReg1350(vo.getEmpresa());
	}

}
