package selverio.service.impl.spedfiscal.versao008;

import selverio.model.vo.Empresa;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.OpcoesImpostosEmp;
import com.touchcomp.basementorlogger.TLogger;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.versao008.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao008.model2.Reg150;
import selverio.service.impl.spedfiscal.versao008.model2.Reg190;
import selverio.service.impl.spedfiscal.versao008.model2.Reg200;
import selverio.service.impl.spedfiscal.versao008.model2.Reg400;
import selverio.service.impl.spedfiscal.versao008.model2.Reg450;
import selverio.service.impl.spedfiscal.versao008.model2.Reg500;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.BlocoC;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC300;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC400;
import selverio.service.impl.spedfiscal.versao008.model2.blococ.RegC500;
import selverio.service.impl.spedfiscal.versao008.util.bloco0.UtilBDSpedFiscalBloco0;

/**
 * Writes SPED Fiscal records for blocks H and C. It also collects the participants, products,
 * units, natures of operation, chart accounts and notes those records reference.
 */
public class SpedWritter008 {

	/**
	 * Every record is written as a separator, the fields each preceded by a separator, a closing
	 * separator, then CRLF, for example "|H990|5|" followed by \r\n.
	 */
	private String endOfRegister = "\r\n";
	private char separator = '|';
	private ContadorRegistros cont = new ContadorRegistros();

	// mapa e lista de Participantes (Reg150)
	private HashMap hashPessoas = new HashMap<>();
	/**
	 * Each hash/list pair must be updated together. The map removes duplicate ids and the list
	 * keeps the order in which ids were first seen.
	 */
	private List pessoas = new ArrayList<>();
	// mapa e lista de Observacoes de Sped (Reg450)
	private HashMap hashObservacoes = new HashMap<>();
	private List observacoes = new ArrayList<>();
	// mapa e lista de Plano de contas (Reg500)
	private HashMap hashPlanoContas = new HashMap<>();
	private List planoContas = new ArrayList<>();
	// mapa e lista de produtos (Reg200)
	private HashMap hashProdutos = new HashMap<>();	
	private List produtos = new ArrayList<>();
	// mapa e lista de Natureza Operações (Reg400)
	private HashMap hashNatOperacao = new HashMap<>();
	private List natOperacao = new ArrayList<>();
	// mapa e lista de Unidades de Medidas (Reg190)
	private HashMap hashUnidMedidas = new HashMap<>();
	private List unidMedidas = new ArrayList<>();

	/**
	 * Writes one H010 inventory line. It registers the product, its unit and the optional owner so
	 * each appears once among the collected entities.
	 */
	private void writterRegH010(PrintWriter p, InventarioSped v) {
		p.append(separator + "H010");
		p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));
		{
			// Duplicate ids are skipped, so the Reg200 built for the first occurrence is the one
			// kept.
			if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
				hashProdutos.put(v.getProduto().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto()));
				produtos.add(v.getProduto().getIdentificador());
			}
		}
		p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
		{
			if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
				hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
				unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
			}
		}
		// Quantities and values are written as absolute values, so a negative balance appears as
		// positive.
		p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
		p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
		p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
		p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
		// With no owner the field is left empty, which keeps the column count fixed.
		if (v.getPessoa() != null) {
			p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
			{
				if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
					hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
					pessoas.add(v.getPessoa().getIdentificador());
				}
			}
		} else {
			p.append(separator);
		}
		// This column is always written empty.
		p.append(separator + "");
		p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
		p.append(separator + endOfRegister);
		cont.soma1("H010");
		// H020 lines must come right after their H010, so they are written here rather than in a
		// separate pass.
		writterRegH020(p, v);
	}

	private void writterRegH020(PrintWriter p, InventarioSped v) {
		// An empty complementary list writes no H020 lines.
		for (InfCompInventarioSped inf : v.getInfComplInventario()) {
			p.append(separator + "H020");
			p.append(separator + inf.getIncidenciaIcms().getCodigo());
			p.append(separator + form.formatNumber(inf.getVlrBCIcms(), 2));
			p.append(separator + form.formatNumber(inf.getVlrIcms(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("H020");
		}
	}

	/**
	 * Sums vlrItem over the inventory lines, keeping the sign; an empty list gives 0.0. Unlike
	 * H010, this total does not take absolute values.
	 */
	private Double getValorTotalEstoque(List saldoEstoque) {
		Double valorTot = 0.0;
		for (Object o : saldoEstoque) {
			InventarioSped r = (InventarioSped) o;
			valorTot = valorTot + r.getVlrItem();
		}
		return valorTot;
	}

	private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
		p.append(separator + "H005");
		p.append(separator + form.formatDate(dataInventario));
		p.append(separator + form.formatNumber(valorTotalEstoque, 2));
		p.append(separator + motivoInventario);
		p.append(separator + endOfRegister);
		cont.soma1("H005");
	}

	private void writterRegH990(PrintWriter p) {
		// H990 is counted before the total is read, so the closing line is included in the block H
		// line count.
		cont.soma1("H990");
		p.append(separator + "H990");
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
		p.append(separator + endOfRegister);
	}

	/**
	 * Writes C173 only for products with a medicine type, one line per grade/lot of the item.
	 */
	private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp) {
		if (in.getProduto().getTipoMedicamento() != null) {
			for (Object o : in.getGradesNotaFiscalPropria()) {
				GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) o;
				p.append(separator + "C173");
				p.append(separator + g.getLoteFabricacao().getLoteFabricacao());
				p.append(separator + form.formatNumber(g.getQuantidade(), 2));
				p.append(separator + form.formatDate(g.getLoteFabricacao().getDataFabricacao()));
				p.append(separator + form.formatDate(g.getLoteFabricacao().getDataValidade()));
					// The ICMS-ST modality field is written only when it is present.
					if (in.getModalidadeIcmsSt() != null) {
						p.append(separator + String.valueOf(in.getModalidadeIcmsSt().getCodigo()));
					}
				
				p.append(separator + String.valueOf(in.getProduto().getTipoMedicamento().getCodigo()));
				p.append(separator + form.formatNumber(in.getProduto().getValorMaximoConsumo(), 2));
				p.append(separator + endOfRegister);
				cont.soma1("C173");
			}
		}
	}

	/**
	 * Writes C100 for own-issue notes. Cancelled or voided documents keep the identification
	 * fields but leave the values blank.
	 */
	private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
		p.append(separator + "C100");
		// An entry/exit indicator of 2 is written as 0, and other values are written as they are.
		if (r.getEntSaiNatOP() == 2) {
			p.append(separator + String.valueOf(0));
		} else {
			p.append(separator + String.valueOf(r.getEntSaiNatOP()));
		}
		// The second field is always 0 for own notes.
		p.append(separator + String.valueOf(0));
		// The participant id is left out for cancelled or voided documents.
		if (!docCancInut) {
			p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		} else {
			p.append(separator + "");
		}
		p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
		p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
		p.append(separator + form.formatStringClear(r.getSerie(), 3));
		p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
		// With situation code 05 the key field is written empty.
		if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
			p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
		} else {
			p.append(separator + "");
		}
		// verifica cancelamento para imprimir valores
		if (!docCancInut) {
			p.append(separator + form.formatDate(r.getDataEmissao()));
			if (r.getDataEntSaida() != null) {
				p.append(separator + form.formatDate(r.getDataEntSaida()));
			} else {
				p.append(separator + "");
			}
			p.append(separator + form.formatNumber(r.getValorDoc()));
			p.append(separator + String.valueOf(r.getIndTipoPagamento()));
			p.append(separator + form.formatNumber(r.getValorDesconto()));
			p.append(separator + form.formatNumber(0.0));
			p.append(separator + form.formatNumber(r.getValorDoc()));
			p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
			p.append(separator + form.formatNumber(r.getValorFrete()));
			p.append(separator + form.formatNumber(r.getValorSeguro()));
			p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
			p.append(separator + form.formatNumber(r.getValorBCIcms()));
			p.append(separator + form.formatNumber(r.getValorICMS()));
			p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
			p.append(separator + form.formatNumber(r.getValorIcmsST()));
			p.append(separator + form.formatNumber(r.getValorIpi()));
			p.append(separator + form.formatNumber(r.getValorPis()));
			p.append(separator + form.formatNumber(r.getValorCofins()));
			p.append(separator + form.formatNumber(r.getValorPisSt()));
			p.append(separator + form.formatNumber(r.getValorCofinsSt()));
		} else {
			// Twenty empty fields, one for each field written in the non-cancelled branch from the
			// emission date through COFINS-ST, so the C100 column count stays the same.
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
			p.append(separator + "");
		}
		p.append(separator + endOfRegister);
		cont.soma1("C100");
	}

	/**
	 * Writes C100 and its child records for own and third-party notes. It then merges each block's
	 * referenced entities into the shared maps, and the first occurrence of an id wins.
	 */
	private void gerarBlocoC100(PrintWriter p, BlocoC notasProprias, BlocoC notasTerceiros, Empresa emp, OpcoesImpostosEmp OpcoesImpostosEmp) throws ExceptionService {
		// Gerar notas proprias
		if (notasProprias != null) {
			for (Object o : notasProprias.getRegistrosC100()) {
				RegC100 r = (RegC100) o;
				try {
					String sitDoc = r.getCodSituacaoDoc();
					// Codes 02, 03, 04 and 05 are treated as cancelled or voided, so only C100 is
					// written for them.
					boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
					writterC100NotasProprias(p, r, docCancInut);
					// Se for cancelado ou inutilizado escreve apenas o
					// registro C100
					if (!docCancInut) {
						// Own notes write only C110, C190 and C195 as children. C195 is built from
						// the C190 list.
						writterC110(p, r.getRegC110());
						writterC190(p, r.getRegC190());
						writterC195(p, r.getRegC190());
					}
				} catch (Throwable ex) {
					// The cause is logged here because the thrown exception carries only the note
					// number, not the original error.
					logger.error(ex.getClass(), ex);
					throw new ExceptionService("Existem problemas com a nota pr\u00f3pria nr:" + r.getNumeroDoc());
				}

			}
			// Entities are merged after all C100 records are written. Order inside each list
			// follows the note blocks as they are processed.
			for (Object o : notasProprias.getObservacoes()) {
				Reg450 r = (Reg450) o;
				// desprezara as repetidas
				if (!hashObservacoes.containsKey(r.getIdObservacao())) {
					hashObservacoes.put(r.getIdObservacao(), r);
					observacoes.add(r.getIdObservacao());
				}
			}
			for (Object o : notasProprias.getParticipantes()) {
				Reg150 r = (Reg150) o;
				// desprezara as repetidas
				if (!hashPessoas.containsKey(r.getIdPessoa())) {
					hashPessoas.put(r.getIdPessoa(), r);
					pessoas.add(r.getIdPessoa());
				}
			}
			for (Object o : notasProprias.getProdutos()) {
				Reg200 r = (Reg200) o;
				// desprezara as repetidas
				if (!hashProdutos.containsKey(r.getIdProduto())) {
					hashProdutos.put(r.getIdProduto(), r);
					produtos.add(r.getIdProduto());
				}
			}
			for (Object o : notasProprias.getNaturezaOperacao()) {
				Reg400 r = (Reg400) o;
				// desprezara as repetidas
				if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
					hashNatOperacao.put(r.getIdNatOperacao(), r);
					natOperacao.add(r.getIdNatOperacao());
				}
			}
			for (Object o : notasProprias.getPlanoContas()) {
				Reg500 r = (Reg500) o;
				// desprezara as repetidas
				if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
					hashPlanoContas.put(r.getIdPlanoContas(), r);
					planoContas.add(r.getIdPlanoContas());
				}
			}
			for (Object o : notasProprias.getUnidMedidas()) {
				Reg190 r = (Reg190) o;
				// desprezara as repetidas
				if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
					hashUnidMedidas.put(r.getIdUnidMedida(), r);
					unidMedidas.add(r.getIdUnidMedida());
				}
			}
		}

		// Gerar notas terceiros
		if (notasTerceiros != null) {
			// Third-party notes also write C140 and C170, and C111 to C114 under the C110
			// condition below.
			for (Object o : notasTerceiros.getRegistrosC100()) {
				RegC100 r = (RegC100) o;
				try {
					String sitDoc = r.getCodSituacaoDoc();
					boolean docCancInut = sitDoc.equalsIgnoreCase("02") || sitDoc.equalsIgnoreCase("03") || sitDoc.equalsIgnoreCase("05") || sitDoc.equalsIgnoreCase("04");
					// Also computed as "02" to "05". A null situation code raises an error here,
					// which is reported with the note number.
					writterC100NotasTerceiros(p, r, docCancInut);
					// Se for cancelado ou inutilizado escreve apenas o
					// registro C100
					if (!docCancInut) {
						writterC110(p, r.getRegC110());
						if ((r.getRegC110() != null) && r.getRegC110().isEmpty()) {
							writterC111(p, r.getRegC111());
							writterC112(p, r.getRegC112());
							writterC113(p, r.getRegC113());
							writterC114(p, r.getRegC114());
						}
						writterC140(p, r.getRegC140());
						writterC170(p, r.getRegC170(), emp, OpcoesImpostosEmp);
						writterC190(p, r.getRegC190());
						writterC195(p, r.getRegC190());
					}
				} catch (Throwable ex) {
					throw new ExceptionService("Existem problemas com a nota terceiros nr:" + r.getNumeroDoc());
				}
			}
			for (Object o : notasTerceiros.getParticipantes()) {
				Reg150 r = (Reg150) o;
				// desprezara as repetidas
				if (!hashPessoas.containsKey(r.getIdPessoa())) {
					hashPessoas.put(r.getIdPessoa(), r);
					pessoas.add(r.getIdPessoa());
				}
			}
			for (Object o : notasTerceiros.getObservacoes()) {
				Reg450 r = (Reg450) o;
				// desprezara as repetidas
				if (!hashObservacoes.containsKey(r.getIdObservacao())) {
					hashObservacoes.put(r.getIdObservacao(), r);
					observacoes.add(r.getIdObservacao());
				}
			}
			for (Object o : notasTerceiros.getProdutos()) {
				Reg200 r = (Reg200) o;
				// desprezara as repetidas
				if (!hashProdutos.containsKey(r.getIdProduto())) {
					hashProdutos.put(r.getIdProduto(), r);
					produtos.add(r.getIdProduto());
				}
			}
			for (Object o : notasTerceiros.getNaturezaOperacao()) {
				Reg400 r = (Reg400) o;
				// desprezara as repetidas
				if (!hashNatOperacao.containsKey(r.getIdNatOperacao())) {
					hashNatOperacao.put(r.getIdNatOperacao(), r);
					natOperacao.add(r.getIdNatOperacao());
				}
			}
			for (Object o : notasTerceiros.getPlanoContas()) {
				Reg500 r = (Reg500) o;
				// desprezara as repetidas
				if (!hashPlanoContas.containsKey(r.getIdPlanoContas())) {
					hashPlanoContas.put(r.getIdPlanoContas(), r);
					planoContas.add(r.getIdPlanoContas());
				}
			}
			for (Object o : notasTerceiros.getUnidMedidas()) {
				Reg190 r = (Reg190) o;
				// desprezara as repetidas
				if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
					hashUnidMedidas.put(r.getIdUnidMedida(), r);
					unidMedidas.add(r.getIdUnidMedida());
				}
			}
		}
	}

	/**
	 * Writes C500 records for third-party documents and registers only their participants. Other
	 * entities from this block are merged elsewhere.
	 */
	private void gerarBlocoC500(PrintWriter p, BlocoC notasTerceiros) {
		if (notasTerceiros != null) {
			for (Object o : notasTerceiros.getRegistrosC500()) {
				RegC500 regC500 = (RegC500) o;
				writterRegC500(p, regC500);
			}

			// registra tambem as entidades reportadas
			for (Object o : notasTerceiros.getParticipantes()) {
				Reg150 r = (Reg150) o;
				// desprezara as repetidas
				if (!hashPessoas.containsKey(r.getIdPessoa())) {
					hashPessoas.put(r.getIdPessoa(), r);
					pessoas.add(r.getIdPessoa());
				}
			}

		}

	}

	/**
	 * Writes C300 records and registers only the products and units they reference.
	 */
	private void gerarBlocoC300(PrintWriter p, BlocoC notasSerieD, Empresa emp) {
		if (notasSerieD != null) {
			for (Object o : notasSerieD.getRegistrosC300()) {
				RegC300 regC300 = (RegC300) o;
				writterRegC300(p, regC300);
			}

			// registra tambem as entidades reportadas
			for (Object o : notasSerieD.getProdutos()) {
				Reg200 r = (Reg200) o;
				// desprezara as repetidas
				if (!hashProdutos.containsKey(r.getIdProduto())) {
					hashProdutos.put(r.getIdProduto(), r);
					produtos.add(r.getIdProduto());
				}
			}
			for (Object o : notasSerieD.getUnidMedidas()) {
				Reg190 r = (Reg190) o;
				// desprezara as repetidas
				if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
					hashUnidMedidas.put(r.getIdUnidMedida(), r);
					unidMedidas.add(r.getIdUnidMedida());
				}
			}
		}
	}

	/**
	 * Writes each C400 followed by its C405 reductions, so every C405 group follows its own C400.
	 */
	private void gerarBlocoC400(PrintWriter p, Empresa emp, Date dataIn, Date dataFim, BlocoC cuponsFiscais) {
		if (cuponsFiscais != null) {
			for (Object o : cuponsFiscais.getRegistrosC400()) {
				// escreve o registro C400
				RegC400 regC400 = (RegC400) o;
				writterRegC400(p, regC400);
				writterRegC405(p, regC400.getReducoes());
			}
			// Products and units may be null for coupon blocks, so they are checked before
			// iterating.
			if (cuponsFiscais.getProdutos() != null) {
				// registra tambem as entidades reportadas
				for (Object o : cuponsFiscais.getProdutos()) {
					Reg200 r = (Reg200) o;
					// desprezara as repetidas
					if (!hashProdutos.containsKey(r.getIdProduto())) {
						hashProdutos.put(r.getIdProduto(), r);
						produtos.add(r.getIdProduto());
					}
				}
			}
			if (cuponsFiscais.getUnidMedidas() != null) {
				for (Object o : cuponsFiscais.getUnidMedidas()) {
					Reg190 r = (Reg190) o;
					// desprezara as repetidas
					if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
						hashUnidMedidas.put(r.getIdUnidMedida(), r);
						unidMedidas.add(r.getIdUnidMedida());
					}
				}
			}
		}
	}

	/**
	 * The formatter is used by every writer method for numbers, dates and field widths.
	 */
	private SpedFormat008 form = new SpedFormat008();
	private final TLogger logger = TLogger.get(this.getClass());
}
