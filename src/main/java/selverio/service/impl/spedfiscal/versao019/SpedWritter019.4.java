package selverio.service.impl.spedfiscal.versao019;

import com.touchcomp.basementor.constants.enums.spedfiscal.EnumConstSpedFiscalTpPropEstoque;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.DocFiscalBem;
import selverio.model.vo.DocFiscalBemProduto;
import selverio.model.vo.Empresa;
import selverio.model.vo.GradeItemNotaFiscalPropria;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
import selverio.model.vo.ItemNotaFiscalPropria;
import selverio.model.vo.SpedFiscal;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao019.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao019.model2.Reg150;
import selverio.service.impl.spedfiscal.versao019.model2.Reg200;
import selverio.service.impl.spedfiscal.versao019.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao019.util.bloco0.UtilBDSpedFiscalBloco0;

public class SpedWritter019 {

	private SpedFormat019 form = new SpedFormat019();
	private String endOfRegister = "\r\n";  // No linux: \n , No Windows: \r\n
	private char separator = '|'; // NÃO MUDAR
	private ContadorRegistros cont = new ContadorRegistros();
	private HashMap hashPessoas = new HashMap();
	private List pessoas = new ArrayList();
	private HashMap hashProdutos = new HashMap();
	private List produtos = new ArrayList();
	private HashMap hashUnidMedidas = new HashMap();
	private List<String> unidMedidas = new ArrayList();
	private String NFCE = "65";

	private void writterRegG125(PrintWriter p, DepreciacaoCiap v, Boolean utilizaCodAux) {
		for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
			for (Object o : i.getCiapBem()) {
				CiapBem c = (CiapBem) o;
				p.append(separator + "G125");
				getBens().add(c.getBem());
                // The main asset is collected too, so both the asset and its parent end up in the
                // list returned by getBens().
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
				p.append(separator + c.getBem().getIdentificador().toString());
				GregorianCalendar g = new GregorianCalendar();
				g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
				// The period is moved to day 1 of its month, so a period of 15/03 is written as
				// 01/03 of the same year.
				g.set(GregorianCalendar.DAY_OF_MONTH, 1);
				p.append(separator + form.formatDate(g.getTime()));
				p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
				// For codes AT, PE, BA and OT the ICMS fields come from the not-yet-appropriated
				// amounts and the installment field is "0"; for any other code they come from the
				// asset values and the total adds appropriated and not-appropriated parts.
				boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
						|| c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE")
						|| c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
						|| c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");
				if (!isEnd) {
					p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
					p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
					p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
					p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
					p.append(separator + form.formatString(c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : "", 3));
					p.append(separator + form.formatNumber(
							c.getVrIcms() + c.getVrIcmsDifAliq() + c.getVrIcmsFrete()
									+ c.getVrIcmsSt() + c.getVrIcmsNaoApropriado() + c.getVrIcmsDifAliqNaoApropriado()
									+ c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsStNaoApropriado(),
							2));
				} else {
					p.append(separator + form.formatNumber(c.getVrIcmsNaoApropriado(), 2));
					p.append(separator + form.formatNumber(c.getVrIcmsDifAliqNaoApropriado(), 2));
					p.append(separator + form.formatNumber(c.getVrIcmsFreteNaoApropriado(), 2));
					p.append(separator + form.formatNumber(c.getVrIcmsStNaoApropriado(), 2));
					p.append(separator + "0");
					p.append(separator + form.formatNumber(c.getVrIcmsNaoApropriado() + c.getVrIcmsDifAliqNaoApropriado()
							+ c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsStNaoApropriado(), 2));
				}
				// Every record ends with a trailing separator before the line break, so a line
				// reads "|G125|...|"; the H and C writers below keep the same shape.
				p.append(separator + endOfRegister);
				// Each counted record adds to the per-block totals that H990 later reports, so a
				// record written without soma1 leaves that total one short.
				cont.soma1("G125");
				writterRegG130(p, c, utilizaCodAux);
			}
		}
	}

	private void writterRegG130(PrintWriter p, CiapBem c, Boolean utilizaCodAux) {
		if (c.getBem().getDocFiscaisBem() != null) {
			for (Object o : c.getBem().getDocFiscaisBem()) {
				DocFiscalBem vo = (DocFiscalBem) o;
				String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
				// Document records G130 and their G140 items are written only for movement codes
				// MC, IM, IA and AT; other codes write no document data.
				if (codigo.equalsIgnoreCase("MC") || codigo.equalsIgnoreCase("IM") || codigo.equalsIgnoreCase("IA") || codigo.equalsIgnoreCase("AT")) {
					p.append(separator + "G130");
					p.append(separator + vo.getIndicadorEmitente().toString());
					p.append(separator + form.formatNumberLong(vo.getPessoa().getIdentificador()));
					p.append(separator + form.formatStringClear(vo.getModeloDocFiscal().getCodigo()));
					p.append(separator + form.formatStringClear(vo.getSerie()));
					p.append(separator + form.formatNumberInt(vo.getNumeroNota()));
					p.append(separator + form.formatStringClear(vo.getChaveNFe()));
					p.append(separator + form.formatDate(vo.getDataEmissao()));
					// This extra separator leaves the field after the issue date empty.
					p.append(separator);
					p.append(separator + endOfRegister);
					cont.soma1("G130");
					// Each participant is collected once, keyed by its identifier, so a later
					// Bloco 0 pass can emit one 0150 per person; the list keeps first-seen order.
					if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
						Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
						hashPessoas.put(r.getIdPessoa(), r);
						pessoas.add(r.getIdPessoa());
					}
					writterRegG140(p, vo.getProdutos(), c.getBem().getValorIcms(), c.getBem().getValorIcmsSt(),
							c.getBem().getValorIcmsFrete(), c.getBem().getValorIcmsDifAliquota(), utilizaCodAux);
				}
			}
		}
	}

	private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal, Double valorIcms,
			Double valorIcmsST, Double valorIcmsFrete, Double valorIcmsDifAliq, Boolean utilizaCodAux) {
		if (prodDocFiscal != null) {
			int numItem = 1;
			for (DocFiscalBemProduto vo : prodDocFiscal) {
				String codProduto = vo.getProduto().getIdentificador().toString(); 
				if (utilizaCodAux && vo.getProduto().getCodigoAuxiliar() != null && !vo.getProduto().getCodigoAuxiliar().isEmpty()) {
					codProduto = vo.getProduto().getCodigoAuxiliar();
				}
				p.append(separator + "G140");
				p.append(separator + form.formatNumberInt(numItem));
				numItem += 1;
				p.append(separator + form.formatString(codProduto));
				// Each item is written with quantity 1, and each gets the asset's full ICMS
				// values, not a share of them.
				p.append(separator + form.formatNumber(1D));
				p.append(separator + vo.getProduto().getUnidadeMedida().getSigla());
				p.append(separator + form.formatNumber(valorIcms));
				p.append(separator + form.formatNumber(valorIcmsST));
				p.append(separator + form.formatNumber(valorIcmsFrete));
				p.append(separator + form.formatNumber(valorIcmsDifAliq));
				p.append(separator + endOfRegister);
				cont.soma1("G140");
				// The lookup key is the same code written in the record, the auxiliary code when
				// utilizaCodAux is on, so the Bloco 0 product entry matches the code used here.
				if (!hashProdutos.containsKey(codProduto)) {
					Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto(), utilizaCodAux);
					hashProdutos.put(r.getIdCodAuxProduto(), r);
					produtos.add(r.getIdCodAuxProduto());
				}
				// Units are collected by abbreviation, once each, for the 0190 entries.
				if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getSigla())) {
					hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getSigla(),
							new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
					unidMedidas.add(vo.getProduto().getUnidadeMedida().getSigla());
				}
			}
		}
	}

	private File createWritterBlockH(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
		File f = File.createTempFile("sped_bloco_h", ".txt");
		PrintWriter p = getPrintWritterCodificado(f);
		// Three cases: no inventory writes H001 marked as having no data; a real inventory writes
		// data only when there are rows and their absolute total is above zero; any other type
		// writes H005 with a total of zero.
		if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
			writterRegH001(p, false);
		} else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
			Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
			boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
			// With comDados false, H001 is marked as having no data and no H005 or H010 is
			// written, even though rows exist.
			comDados = comDados && valorTotalEstoque > 0;
			writterRegH001(p, comDados);
			if (comDados) {
				writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
				for (Object o : vo.getInventarioSped()) {
					InventarioSped v = (InventarioSped) o;
					writterRegH010(p, v, utilizaCodAux);
				}
			}
		} else {
			writterRegH001(p, true);
			writterRegH005(p, vo.getDataInventario(), 0D, vo.getMotInventarioSped().getCodigo());
		}
		// H990 must come last because it counts every H line, itself included.
		writterRegH990(p);
		p.flush();
		p.close();
		return f;
	}

	private void writterRegH001(PrintWriter p, boolean comDados) {
		p.append(separator + "H001");
		// "0" means the block has data and "1" means it has none, which is the reverse of the
		// boolean.
		p.append(separator + (comDados ? "0" : "1"));
		p.append(separator + endOfRegister);
		cont.soma1("H001");
	}

	private void writterRegH010(PrintWriter p, InventarioSped v, Boolean utilizaCodAux) {
		p.append(separator + "H010");
		String codProduto = v.getProduto().getIdentificador().toString();
		if (utilizaCodAux && v.getProduto().getCodigoAuxiliar() != null && !v.getProduto().getCodigoAuxiliar().isEmpty()) {
			codProduto = v.getProduto().getCodigoAuxiliar();
		}
		p.append(separator + form.formatString(codProduto));
		if (!hashProdutos.containsKey(codProduto)) {
			Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
			hashProdutos.put(r.getIdCodAuxProduto(), r);
			produtos.add(r.getIdCodAuxProduto());
		}
		System.out.println("PRODUTO: " + v.getProduto().getIdentificador() + " - " + v.getProduto().getNome());
			p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
			if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getSigla())) {
				hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getSigla(),
						new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
				unidMedidas.add(v.getProduto().getUnidadeMedida().getSigla());
			}
			// Quantity, unit value and item value are written as absolute values, so negative
			// balances appear as positive numbers.
			p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
			p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
		p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
		p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
		// The owner is written only when a person is set and the stock is not the company's own;
		// otherwise the field is left empty.
		if (v.getPessoa() != null && !v.getIndicadorPropriedade().equals(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue())) {
			p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
			if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
				hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
				pessoas.add(v.getPessoa().getIdentificador());
			}
		} else {
			p.append(separator);
		}
		// This separator leaves the field after the owner code empty.
		p.append(separator);
		p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
		// The item value is written a second time, here as the last field of the record.
		p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
		p.append(separator + endOfRegister);
		cont.soma1("H010");
		writterRegH020(p, v);
	}

	private void writterRegH020(PrintWriter p, InventarioSped v) {
		for (InfCompInventarioSped inf : v.getInfComplInventario()) {
			p.append(separator + "H020");
			p.append(separator + inf.getIncidenciaIcms().getCodigo());
			p.append(separator + form.formatNumber(inf.getVlrBCIcms(), 2));
			p.append(separator + form.formatNumber(inf.getVlrIcms(), 2));
			p.append(separator + endOfRegister);
			cont.soma1("H020");
		}
	}

	private Double getValorTotalEstoque(List saldoEstoque) {
		Double valorTot = 0D;
		// The total adds absolute item values, so it matches the H010 values; rows of -10 and 30
		// give 40. The list must not be null.
		for (Object o : saldoEstoque) {
			InventarioSped r = (InventarioSped) o;
			valorTot += Math.abs(r.getVlrItem());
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
		// H990 is counted before its count is read, so the total it writes includes this line.
		cont.soma1("H990");
		p.append(separator + "H990");
		p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
		p.append(separator + endOfRegister);
	}

	/**
	 * Lot records are written only for products with a medicine type, one record per grade line.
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

					// When there is no ICMS ST modality, this field and its separator are both
					// left out, so every field after it moves one place to the left.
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

	private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
		p.append(separator + "C100");
		// An entry/exit value of 2 is written as 0; any other value is written as it is.
		if (r.getEntSaiNatOP() == 2) {
			p.append(separator + String.valueOf(0));
		} else {
			p.append(separator + String.valueOf(r.getEntSaiNatOP()));
		}
		p.append(separator + String.valueOf(0));
		// Cancelled or voided documents and NFC-e (model 65) leave the participant field empty.
		if (docCancInut || r.getCodModDocFiscal().equals(NFCE)) {
			p.append(separator);
		} else {
			p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
		}
		p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
		p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
		p.append(separator + form.formatStringClear(r.getSerie(), 3));
		p.append(separator + form.formatStringClear(r.getNumeroDoc() + ""));
		// The access key is left out only for situation "05".
		if (!r.getCodSituacaoDoc().equalsIgnoreCase("05")) {
			p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
		} else {
			p.append(separator);
		}
		if (!docCancInut) {
			p.append(separator + form.formatDate(r.getDataEmissao()));
			if (r.getDataEntSaida() != null) {
				p.append(separator + form.formatDate(r.getDataEntSaida()));
			} else {
				p.append(separator);
			}
			p.append(separator + form.formatNumber(r.getValorDoc()));
			p.append(separator + String.valueOf(r.getIndTipoPagamento()));
			p.append(separator + form.formatNumber(r.getValorDesconto()));
			p.append(separator + form.formatNumber(r.getValorAbatNT()));
			p.append(separator + form.formatNumber(r.getValorTotMercadorias()));
			p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
			p.append(separator + form.formatNumber(r.getValorFrete()));
			p.append(separator + form.formatNumber(r.getValorSeguro()));
			p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
			p.append(separator + form.formatNumber(r.getValorBCIcms()));
			p.append(separator + form.formatNumber(r.getValorICMS()));
			// NFC-e leaves the ICMS ST, IPI, PIS and COFINS fields empty instead of writing zeros.
			if (!r.getCodModDocFiscal().equals(NFCE)) {
				p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
				p.append(separator + form.formatNumber(r.getValorIcmsST()));
				p.append(separator + form.formatNumber(r.getValorIpi()));
				p.append(separator + form.formatNumber(r.getValorPis()));
				p.append(separator + form.formatNumber(r.getValorCofins()));
				p.append(separator + form.formatNumber(r.getValorPisSt()));
				p.append(separator + form.formatNumber(r.getValorCofinsSt()));
			} else {
				p.append(separator); // BC ICMS ST
				p.append(separator); // ICMS ST
				p.append(separator); // IPI
				p.append(separator); // PIS
				p.append(separator); // COFINS
				p.append(separator); // PIS ST
				p.append(separator); // COFINS ST
			}
		} else {
			p.append(separator); // DATA EMISSAO
			p.append(separator); // DATA ENTRADA / SAIDA
			p.append(separator); // VALOR DOCUMENTO
			p.append(separator); // INDICADOR TIPO PAGAMENTO
			p.append(separator); // DESCONTOS
			p.append(separator); // ABATIMENTO NAO TRIBUTADO
			p.append(separator); // VALOR TOTAL PRODUTOS / SERVICOS
			p.append(separator); // INDICADOR FRETE
			p.append(separator); // VALOR FRETE
			p.append(separator); // VALOR SEGURO
			p.append(separator); // VALOR OUTRAS DESPESAS
			p.append(separator); // BASE DE CALCULO ICMS
			p.append(separator); // VALOR ICMS
			p.append(separator); // BASE DE CALCULO ICMS ST
			p.append(separator); // VALOR ICMS SUBSTITUICAO
			p.append(separator); // VLR IPI
			p.append(separator); // VALOR PIS
			p.append(separator); // VALOR COFINS
			p.append(separator); // VALOR PIS RETIDO ST
			p.append(separator); // VALOR COFINS RETIDO ST
		}
		p.append(separator + endOfRegister);
		cont.soma1("C100");
	}

}
