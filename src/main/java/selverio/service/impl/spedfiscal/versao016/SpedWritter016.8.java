package selverio.service.impl.spedfiscal.versao016;
import selverio.model.vo.ObservacaoIntFiscalNotaFiscalPropria;
import selverio.model.vo.ObservacaoIntFiscoNFTerceiros;
import selverio.model.vo.ObservacaoNotaPropria;
import selverio.model.vo.ObservacaoNotaTerceiros;
import selverio.model.vo.Produto;
import selverio.model.vo.SpedFiscal;
import com.touchcomp.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.touchcomp.basementorspringcontext.Context;
import com.touchcomp.basementortools.tools.methods.ToolMethods;
import com.touchcomp.basementortools.tools.string.ToolString;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import selverio.service.impl.spedfiscal.versao016.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao016.model2.Reg150;
import selverio.service.impl.spedfiscal.versao016.model2.Reg190;
import selverio.service.impl.spedfiscal.versao016.model2.Reg200;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC110;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC190;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC191;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC195;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC197;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC460;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC470;
import selverio.service.impl.spedfiscal.versao016.model2.blococ.RegC490;
import selverio.service.impl.spedfiscal.versao016.model2.blocod.BlocoD;
import selverio.service.impl.spedfiscal.versao016.model2.blocod.RegD100;
import selverio.service.impl.spedfiscal.versao016.model2.blocod.RegD190;
import selverio.service.impl.spedfiscal.versao016.model2.blocod.RegD195;
import selverio.service.impl.spedfiscal.versao016.model2.blocod.RegD197;
import selverio.service.impl.spedfiscal.versao016.util.bloco0.UtilBDSpedFiscalBloco0;
import selverio.tools.DateUtil;

/**
 * Writes SPED Fiscal register lines to a PrintWriter, one register per line, fields wrapped in
 * '|'. Every register written is counted in cont, and the participants, products and units
 * referenced along the way are collected for later output.
 */
public class SpedWritter016 {

	private SpedFormat016 form = new SpedFormat016();
	/**
	 * Each register ends with a CRLF line break, whatever the platform line separator is.
	 */
	private String endOfRegister = "\r\n";
	private char separator = '|';

	/**
	 * Holds the observations taken from C195 through getObsNotasC195. Because it is a HashSet, a
	 * repeated observation is kept only once.
	 */
	private HashSet observacoesLancFiscal = new HashSet();
	private ContadorRegistros cont = new ContadorRegistros();

	/**
	 * Each map is paired with the list below it. The map removes duplicate ids, and the list keeps
	 * the ids in first-seen order, so later output follows the order of first reference.
	 */
	private HashMap hashPessoas = new HashMap();
	private List pessoas = new ArrayList();

	private HashMap hashProdutos = new HashMap();
	private List produtos = new ArrayList();

	private HashMap hashUnidMedidas = new HashMap();
	private List unidMedidas = new ArrayList();

	/**
	 * Writes one C460 line per coupon, and for coupons that are not cancelled its C470 items right
	 * after it. A null list writes nothing.
	 */
	private void writterRegC460(PrintWriter p, List<RegC460> cupons) {
		if (cupons != null) {
			for (Object o : cupons) {
				RegC460 c = (RegC460) o;
				p.append(separator + "C460");
				p.append(separator + c.getCodModDocFiscal());
				// A cancelled coupon (getCancelado() not 0) is written with situation "02" and
				// only its number. The remaining six fields are left empty, so the field count
				// matches the non-cancelled form.
				if (c.getCancelado() == 0) {
					p.append(separator + "00");
					p.append(separator + c.getNumeroDoc().toString());
					p.append(separator + form.formatDate(c.getDataEmissao()));
					p.append(separator + form.formatNumber(c.getValorTotal(), 2));
					if (c.getValorPis() != null) {
						p.append(separator + form.formatNumber(c.getValorPis(), 2));
					} else {
						p.append(separator + form.formatNumber(0d, 2));
					}
					if (c.getValorCofins() != null) {
						p.append(separator + form.formatNumber(c.getValorCofins(), 2));
					} else {
						p.append(separator + form.formatNumber(0d, 2));
					}
					// CPF/CNPJ is written only when its trimmed length is 11 or 14 and it is not
					// all zeros. Otherwise the field stays empty.
					if ((c.getCpfCnpj() != null) && ((c.getCpfCnpj().trim().length() == 14) || (c.getCpfCnpj().trim().length() == 11))
							&& (!((c.getCpfCnpj().equals("00000000000")) || (c.getCpfCnpj().equals("00000000000000"))))) {
						p.append(separator + c.getCpfCnpj());
					} else {
						p.append(separator);
					}
					if (c.getNomeCliente() != null) {
						p.append(separator + form.formatString(c.getNomeCliente(), 60));
					} else {
						p.append(separator);
					}

					// The separator comes before the CRLF, so every line ends in '|'.
					p.append(separator + endOfRegister);

					writterReg470(p, c.getItensCupom());
				} else {
					p.append(separator + "02");
					p.append(separator + c.getNumeroDoc().toString());
					p.append(separator);
					p.append(separator);
					p.append(separator);
					p.append(separator);
					p.append(separator);
					p.append(separator);
					p.append(separator + endOfRegister);
				}
				cont.soma1("C460");
			}
		}
	}

	/**
	 * Writes one C470 line per coupon item. The fourth field is always left empty.
	 */
	private void writterReg470(PrintWriter p, List<RegC470> itens) {
		if (itens != null) {
			for (Object o : itens) {
				RegC470 r = (RegC470) o;

				p.append(separator + "C470");
				p.append(separator + r.getCodItem().toString());
				p.append(separator + form.formatNumber(r.getQuantidade(), 3));
				p.append(separator);
				p.append(separator + r.getUnidMedida());
				p.append(separator + form.formatNumber(r.getValorItem(), 2));
				p.append(separator + r.getIncidenciaIcms());
				p.append(separator + form.formatStringClear(r.getCfop()));
				// A missing or non-positive ICMS rate is written as "0". Missing or non-positive
				// PIS/COFINS values leave their fields empty instead.
				if ((r.getAliquotaIcms() != null) && (r.getAliquotaIcms() > 0d)) {
					p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
				} else {
					p.append(separator + "0");
				}
				if ((r.getValorPis() != null) && (r.getValorPis() > 0d)) {
					p.append(separator + form.formatNumber(r.getValorPis(), 2));
				} else {
					p.append(separator);
				}
				if ((r.getValorCofins() != null) && (r.getValorCofins() > 0d)) {
					p.append(separator + form.formatNumber(r.getValorCofins(), 2));
				} else {
					p.append(separator);
				}

				p.append(separator + endOfRegister);

				cont.soma1("C470");
			}
		}
	}

	private void writterRegC490(PrintWriter p, List<RegC490> livrosFiscais) {
		if (livrosFiscais != null) {
			for (Object o : livrosFiscais) {
				RegC490 r = (RegC490) o;
				p.append(separator + "C490");
				// A 4-character CST keeps only its last three characters. For example, "0060"
				// becomes "060".
				String cst = r.getIncidenciaIcms();
				if (cst.trim().length() == 4) {
					cst = cst.substring(1, 4);
				}
				p.append(separator + form.clearString(cst));
				p.append(separator + form.formatStringClear(r.getCfop()));
				// This comparison uses the untrimmed original value, not the shortened cst, so a
				// 4-character code never matches here. For the listed CSTs the rate, base and ICMS
				// fields are written as "0" and only the operation value is kept.
				if (r.getIncidenciaIcms().equals("030") || r.getIncidenciaIcms().equals("130") || r.getIncidenciaIcms().equals("230")
						|| r.getIncidenciaIcms().equals("040") || r.getIncidenciaIcms().equals("140") || r.getIncidenciaIcms().equals("240")
						|| r.getIncidenciaIcms().equals("041") || r.getIncidenciaIcms().equals("141") || r.getIncidenciaIcms().equals("241")
						|| r.getIncidenciaIcms().equals("050") || r.getIncidenciaIcms().equals("150") || r.getIncidenciaIcms().equals("250")
						|| r.getIncidenciaIcms().equals("060") || r.getIncidenciaIcms().equals("160") || r.getIncidenciaIcms().equals("260")) {
					p.append(separator + "0");
					p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
					p.append(separator + "0");
					p.append(separator + "0");
				} else {
					p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
					p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
					p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
					p.append(separator + form.formatNumber(r.getValorIcms(), 2));
				}
				p.append(separator);

				p.append(separator + endOfRegister);
				cont.soma1("C490");
			}
		}
	}

	/**
	 * Writes C190 lines only when getGerarBlocoC190() is 1. Each C190 is followed by its C191 when
	 * one applies.
	 */
	private void writterC190(PrintWriter p, List<RegC190> regC190, SpedFiscal vo) {

		if (vo.getGerarBlocoC190().equals((short) 1)) {
			for (Object o : regC190) {
				RegC190 r = (RegC190) o;

				p.append(separator + "C190");
				String cst = r.getIncidenciaIcms();
				if (cst.trim().length() == 4) {
					cst = cst.substring(1, 4);
				}
				p.append(separator + form.clearString(cst));
				p.append(separator + form.clearString(r.getCfop()));
				p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
				p.append(separator + form.formatNumber(r.getValorOperacao(), 2));
				p.append(separator + form.formatNumber(r.getBcCalculoIcms(), 2));
				p.append(separator + form.formatNumber(r.getValorIcms(), 2));
				p.append(separator + form.formatNumber(r.getBcCalculoIcmsSt(), 2));
				p.append(separator + form.formatNumber(r.getValorIcmsST(), 2));
				// A non-positive untaxed value is written as zero.
				if (r.getValorNaoTribIcms() > 0) {
					p.append(separator + form.formatNumber(r.getValorNaoTribIcms(), 2));
				} else {
					p.append(separator + form.formatNumber(0d, 2));
				}
				p.append(separator + form.formatNumber(r.getValorIpi(), 2));
				if (r.getObservacoesLv() != null) {
					p.append(separator + form.formatNumberLong(r.getObservacoesLv()));
				} else {
					p.append(separator);
				}

				p.append(separator + endOfRegister);
				cont.soma1("C190");

				writterC191(p, r.getRegC191());
			}
		}

	}

	private void writterC191(PrintWriter p, RegC191 r) {
		if (r != null) {
			// C191 is written only if at least one FCP value is positive. Otherwise nothing is
			// written and nothing is counted.
			if ((r.getValorFCP() > 0) || (r.getValorFCPST() > 0) || (r.getValorFCPSTRet() > 0)) {
				p.append(separator + "C191");
				p.append(separator + form.formatNumber(r.getValorFCP(), 2));
				p.append(separator + form.formatNumber(r.getValorFCPST(), 2));
				p.append(separator + form.formatNumber(r.getValorFCPSTRet(), 2));
				p.append(separator + endOfRegister);
				cont.soma1("C191");
			}
		}
	}

	/**
	 * For each C195 it writes the line, records the observation for later use, and then writes
	 * that observation's C197 adjustments.
	 */
	private void writterC195(PrintWriter p, List<RegC195> regC195, Boolean utilizaCodAux) {
		for (RegC195 aux : regC195) {
			p.append(separator + "C195");
			p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
			p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(aux.getTextoObs()))).trim());

			p.append(separator + endOfRegister);
			cont.soma1("C195");

			observacoesLancFiscal.add(getObsNotasC195(aux));

			writterC197(p, aux.getAjustesLvFiscal(), utilizaCodAux);
		}
	}

	private void writterC197(PrintWriter p, List<RegC197> outras, Boolean utilizaCodAux) {
		for (Object o : outras) {
			RegC197 r = (RegC197) o;
			// Adjustments with no positive ICMS/ICMS-ST value are skipped completely: no line, no
			// product registration, no count.
			if (r.getVlrIcmsIcmsST() > 0d) {
				p.append(separator + "C197");
				p.append(separator + r.getCodTipoAjusteApIcms());
				p.append(separator + r.getDescricaoComp());
				// The product code defaults to the product id. The auxiliary code is used instead
				// only when utilizaCodAux is true and that code has data. The same key is used in
				// hashProdutos, so the 0200 entry matches the code written here.
				String codProduto = String.valueOf(r.getIdProduto());
				if (ToolMethods.isStrWithData(r.getCodAuxProduto()) && utilizaCodAux) {
					codProduto = String.valueOf(r.getCodAuxProduto());
				}
				p.append(separator + form.clearString(codProduto));
				p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
				p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
				p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
				p.append(separator + form.formatNumber(r.getVlrOutros(), 2));

				p.append(separator + endOfRegister);

				// The first time a code is seen, a Reg200 is built from the product loaded through
				// the service. Later adjustments with the same code reuse that entry.
				if (!hashProdutos.containsKey(codProduto)) {
					ServiceProdutoImpl service = (ServiceProdutoImpl) Context.get(ServiceProdutoImpl.class);
					Reg200 r2 = new UtilBDSpedFiscalBloco0().createReg200FromProduto((Produto) service.get(r.getIdProduto()),
							utilizaCodAux);
					hashProdutos.put(codProduto, r2);
					produtos.add(codProduto);
				}

				cont.soma1("C197");
			}
		}
	}

	/**
	 * Writes the D195 observations of each D190, and after each one its D197 adjustments. A D190
	 * with a null D195 list is skipped.
	 */
	private void writterD195(PrintWriter p, List<RegD190> regD190) {
		for (Object o : regD190) {
			RegD190 r = (RegD190) o;
			if (r.getRegD195() != null) {
				for (RegD195 aux : r.getRegD195()) {
					p.append(separator + "D195");
					p.append(separator + form.formatNumberInt(Integer.valueOf(aux.getIdObservacao().intValue())));
					p.append(separator + aux.getTextoObs());
					p.append(separator + endOfRegister);
					cont.soma1("D195");
					writterD197(p, aux.getAjustesLvFiscal());
				}
			}
		}
	}

	private void writterD197(PrintWriter p, List<RegD197> outras) {
		for (Object o : outras) {
			RegD197 r = (RegD197) o;
			p.append(separator + "D197");
			p.append(separator + r.getCodTipoAjusteApIcms());
			p.append(separator + r.getDescricaoComp());
			// When the product id is null the field is left out entirely rather than written
			// empty, so this line has one field fewer.
			if (r.getIdProduto() != null) {
				p.append(separator + form.clearString(r.getIdProduto().toString()));
			}
			p.append(separator + form.formatNumber(r.getVlrBCIcmsIcmsST(), 2));
			p.append(separator + form.formatNumber(r.getAliquotaIcms(), 2));
			p.append(separator + form.formatNumber(r.getVlrIcmsIcmsST(), 2));
			p.append(separator + form.formatNumber(r.getVlrOutros(), 2));

			p.append(separator + endOfRegister);
			cont.soma1("D197");
		}
	}

	/**
	 * Writes C100 for a third-party note. The second field is always "1". When docCancInut is
	 * true, the participant and every value field from the dates onward are left empty.
	 */
	private void writterC100NotasTerceiros(PrintWriter p, RegC100 r, boolean docCancInut) {
		p.append(separator + "C100");
		p.append(separator + String.valueOf(r.getEntSaiNatOP()));
		p.append(separator + String.valueOf(1));
		if (!docCancInut) {
			p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		} else {
			p.append(separator);
		}
		p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
		p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
		p.append(separator + form.formatStringClear(r.getSerie(), 3));
		p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
		// The NF-e key is written only when the situation is not "05" and the key has exactly 44
		// characters. Otherwise the field stays empty.
		if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
			if (r.getChaveNFe().length() == 44) {
				p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
			} else {
				p.append(separator);
			}
		} else {
			p.append(separator);
		}
		if (!docCancInut) {
			p.append(separator + form.formatDate(r.getDataEmissao()));
			p.append(separator + form.formatDate(r.getDataEntSaida()));
			p.append(separator + form.formatNumber(r.getValorDoc()));
			p.append(separator + String.valueOf(r.getIndTipoPagamento()));
			p.append(separator + form.formatNumber(r.getValorDesconto()));
			p.append(separator + form.formatNumber(r.getValorAbatNT()));
			p.append(separator + form.formatNumber(getValormercadoriasRegC100(r)));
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
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
			p.append(separator);
		}
		p.append(separator + endOfRegister);
		cont.soma1("C100");
	}

	/**
	 * Only the first RegC110 in the list is used. The four observation sources share one list of
	 * identifiers, so an identifier already written from an earlier source is not repeated. Text
	 * is cut to 254 characters and pipes are removed so the field cannot break the layout.
	 */
	private void writterC110(PrintWriter p, List<RegC110> regC110, SpedFiscal vo) {

		if ((regC110 != null) && (!regC110.isEmpty()) && (vo.getGerarBlocoC110().equals((short) 1))) {

			RegC110 r = regC110.get(0);

			List dados = new ArrayList();

			for (Object o : r.getObsNotaPropria()) {
				ObservacaoNotaPropria obs = (ObservacaoNotaPropria) o;
				if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
					p.append(separator + "C110");
					p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
					p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
					p.append(separator + endOfRegister);
					cont.soma1("C110");
					dados.add(obs.getObsFaturamento().getIdentificador());
				}
			}

			for (Object o : r.getObsIntFiscoNFPropria()) {
				ObservacaoIntFiscalNotaFiscalPropria obs = (ObservacaoIntFiscalNotaFiscalPropria) o;
				if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
					p.append(separator + "C110");
					p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
					p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
					p.append(separator + endOfRegister);
					cont.soma1("C110");
					dados.add(obs.getObsFaturamento().getIdentificador());
				}
			}

			for (Object o : r.getObsNotaTerceiros()) {
				ObservacaoNotaTerceiros obs = (ObservacaoNotaTerceiros) o;
				if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
					p.append(separator + "C110");
					p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
					p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
					p.append(separator + endOfRegister);
					cont.soma1("C110");
					dados.add(obs.getObsFaturamento().getIdentificador());
				}
			}

			for (Object o : r.getObsIntFiscoNFTerceiros()) {
				ObservacaoIntFiscoNFTerceiros obs = (ObservacaoIntFiscoNFTerceiros) o;
				if (!dados.contains(obs.getObsFaturamento().getIdentificador())) {
					p.append(separator + "C110");
					p.append(separator + form.formatNumberLong(obs.getObsFaturamento().getIdentificador()));
					p.append(separator + form.formatString(getClearPipe(ToolString.clearSpecialCharacXML(obs.getConteudo())), 254).trim());
					p.append(separator + endOfRegister);
					cont.soma1("C110");
					dados.add(obs.getObsFaturamento().getIdentificador());
				}
			}
		}
	}

	/**
	 * Writes D100/D190 for the entry and exit CT-e blocks and merges their participants, products
	 * and units into the shared maps without duplicates. Only entries contribute products and
	 * units.
	 */
	private void gerarBlocoD100(PrintWriter p, BlocoD ctrcEnt, BlocoD ctrcSai, char perfil) {
		if (ctrcEnt != null) {
			for (Object o : ctrcEnt.getRegistrosD100()) {
				RegD100 regD100 = (RegD100) o;
				writterRegD100(p, regD100);
				writterRegD190(p, regD100.getLivrosFiscais());
				// D195 is written only for documents whose entry/exit date is strictly after
				// 30/06/2012. Documents dated on or before that day are written without D195.
				if (regD100.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
					writterD195(p, regD100.getLivrosFiscais());
				}
			}
			for (Object o : ctrcEnt.getParticipantes()) {
				Reg150 r = (Reg150) o;
				if (!hashPessoas.containsKey(r.getIdPessoa())) {
					hashPessoas.put(r.getIdPessoa(), r);
					pessoas.add(r.getIdPessoa());
				}
			}
			for (Object o : ctrcEnt.getProdutos()) {
				Reg200 r = (Reg200) o;
				if (!hashProdutos.containsKey(r.getIdCodAuxProduto())) {
					hashProdutos.put(r.getIdCodAuxProduto(), r);
					produtos.add(r.getIdCodAuxProduto());
				}
			}
			for (Object o : ctrcEnt.getUnidMedidas()) {
				Reg190 r = (Reg190) o;
				if (!hashUnidMedidas.containsKey(r.getIdUnidMedida())) {
					hashUnidMedidas.put(r.getIdUnidMedida(), r);
					unidMedidas.add(r.getIdUnidMedida());
				}
			}
		}
		if (ctrcSai != null) {
			for (Object o : ctrcSai.getRegistrosD100()) {
				RegD100 r = (RegD100) o;
				// Exit documents of model "57" may get D195 under the same date rule. Other models
				// get only D100 and D190.
				if (r.getCodModDocFiscal().equalsIgnoreCase("57")) {
					writterRegD100Saida(p, r, perfil);
					writterRegD190Saida(p, r.getLivrosFiscais());
					if (r.getDataEntSaida().after(DateUtil.strToDate("30/06/2012"))) {
						writterD195(p, r.getLivrosFiscais());
					}
				} else {
					writterRegD100Saida(p, r, perfil);
					writterRegD190Saida(p, r.getLivrosFiscais());
				}
			}
			for (Object o : ctrcSai.getParticipantes()) {
				Reg150 r = (Reg150) o;
				if (!hashPessoas.containsKey(r.getIdPessoa())) {
					hashPessoas.put(r.getIdPessoa(), r);
					pessoas.add(r.getIdPessoa());
				}
			}
		}
	}

}
