package selverio.service.impl.spedfiscal.versao006;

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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao006.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao006.model2.Reg150;
import selverio.service.impl.spedfiscal.versao006.model2.Reg200;
import selverio.service.impl.spedfiscal.versao006.model2.blococ.RegC100;

/**
 * Writer of the SPED fiscal file, layout version 006.
 */
public class SpedWritter006 {

    private SpedFormat006 form = new SpedFormat006();
    private SpedBDConsult006 cons = new SpedBDConsult006();
    private String versao = "006";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private String VERSAO_005 = "006";
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    /**
     * Writes one G125 per CiapBem under each depreciation item. Each G125 is followed right away
     * by its G130/G140 children, so children always come after their parent line.
     */
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v) {
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                getBens().add(c.getBem());
                p.append(separator + c.getBem().getIdentificador().toString());
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                // The movement date is always the first day of the depreciation period's month.
                // For example, a period of 17/03 is written as 01/03.
                g.set(Calendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // For the codes AT, PE, BA and OT, the four value fields, the total and the
                // installment share are written as zero, and the installment number is left empty.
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
                    // The total adds the appropriated and non-appropriated parts of ICMS, ICMS-ST,
                    // freight ICMS and differential-rate ICMS. For example, 10 + 90 + 0 + 0 + 5 +
                    // 15 + 0 + 0 = 120.00.
                    p.append(separator + form.formatNumber((c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt()), 2));
                } else {
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator);
                    p.append(separator + form.formatNumber(0, 2));
                }
                p.append(separator + endOfRegister);
                cont.soma1("G125");
                writterRegG130(p, c);
            }
        }
    }

    private void writterRegG130(PrintWriter p, CiapBem c) {
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Object o : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) o;

                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                // Document lines are written only for the movement codes MC, IM, IA and AT. For
                // any other code the loop runs but writes nothing.
                if (codigo.equalsIgnoreCase("MC") || codigo.equalsIgnoreCase("IM") || codigo.equalsIgnoreCase("IA") || codigo.equalsIgnoreCase("AT")) {
                    p.append(separator + "G130");
                    p.append(separator + vo.getIndicadorEmitente().toString());
                    p.append(separator + form.formatNumberLong(vo.getPessoa().getIdentificador()));
                    p.append(separator + form.formatStringClear(vo.getModeloDocFiscal().getCodigo()));
                    p.append(separator + form.formatStringClear(vo.getSerie()));
                    p.append(separator + form.formatNumberInt(vo.getNumeroNota()));
                    p.append(separator + form.formatStringClear(vo.getChaveNFe()));
                    p.append(separator + form.formatDate(vo.getDataEmissao()));
                    p.append(separator + endOfRegister);
                    cont.soma1("G130");

                    // Each person goes into hashPessoas and pessoas only once. The list keeps the
                    // order in which people first appear, so a participant record for them can be
                    // built from it.
                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        Reg150 r = cons.createReg150dromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }
                    writterRegG140(p, vo.getProdutos());
                }
            }
        }
    }

    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal) {
        if (prodDocFiscal != null) {
            // Item numbers start at 1 and restart for each document's product list.
            int numItem = 1;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));
                numItem++;
                p.append(separator + form.formatNumberLong(vo.getProduto().getIdentificador()));
                p.append(separator + endOfRegister);
                cont.soma1("G140");

                // Each product is registered only once, keyed by its id, in the same way as
                // people.
                if (!hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    Reg200 r = cons.createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    produtos.add(vo.getProduto().getIdentificador());
                }
            }
        }
    }

    /**
     * Builds block H into its own temp file and returns it, so block H is written apart from the
     * other blocks. Every branch writes H001 first and H990 last, and the counter is bumped by
     * each writer as it goes, so H990 sees the full count of the block.
     */
    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);
        // Three cases. "Nao gerar" writes H001 with no data. "Real" writes data only when items
        // exist and their total is above zero. Any other type writes H005 with a zero total and no
        // H010 lines.
        if (vo.getTipoInventario() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario() == SpedFiscalConstants.INVENTARIO_REAL) {
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
            // A list whose items sum to zero or less is treated like an empty list. For example,
            // items of 50.00 and -50.00 add up to 0, so no H005 or H010 is written and H001 says
            // there is no data.
            comDados = comDados && (valorTotalEstoque > 0);
            writterRegH001(p, comDados);
            if (comDados) {
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object o : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) o;
                    writterRegH010(p, v);
                }
            }
        } else {
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), 0.0, vo.getMotInventarioSped().getCodigo());
        }
        writterRegH990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(separator + "H001");
        // The flag is reversed on purpose: "0" means the block has data and "1" means it has none.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }

    private void writterRegH010(PrintWriter p, InventarioSped v) {
        p.append(separator + "H010");
        p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));

        // The product and its unit of measure are registered here as a side effect, so the
        // matching 0200 and 0190 records can be written for any item in the inventory.
        if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
            hashProdutos.put(v.getProduto().getIdentificador(), cons.createReg200FromProduto(v.getProduto()));
            produtos.add(v.getProduto().getIdentificador());
        }

        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));

        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), cons.createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
        }

        p.append(separator + form.formatNumber(v.getQuantidade(), 2));
        p.append(separator + form.formatNumber(v.getVlrUnitario(), 2));
        p.append(separator + form.formatNumber(v.getVlrItem(), 2));
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));

        if (v.getPessoa() != null) {
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
            if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                hashPessoas.put(v.getPessoa().getIdentificador(), cons.createReg150dromPessoa(v.getPessoa()));
                pessoas.add(v.getPessoa().getIdentificador());
            }
        } else {
            // If there is no owner, the participant field is left empty but the separator is still
            // written, so the following columns keep their places.
            p.append(separator);
        }

        // This field is always written empty.
        p.append(separator);
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));

        p.append(separator + endOfRegister);
        cont.soma1("H010");
        writterRegH020(p, v);
    }

    private void writterRegH020(PrintWriter p, InventarioSped v) {
        // Writes one H020 per supplementary entry. These lines must follow their H010.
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
     * A null list gives 0.0. Each item's getVlrItem is unboxed into the sum.
     */
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = 0.0;
        if (saldoEstoque != null) {
            for (Object o : saldoEstoque) {
                InventarioSped r = (InventarioSped) o;
                valorTot += r.getVlrItem();
            }
        }
        return valorTot;
    }

    /**
     * motivoInventario is taken as a parameter but is not written to the line.
     */
    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
        p.append(separator + "H005");
        p.append(separator + form.formatDate(dataInventario));
        p.append(separator + form.formatNumber(valorTotalEstoque, 2));
        p.append(separator + endOfRegister);
        cont.soma1("H005");
    }

    private void writterRegH990(PrintWriter p) {
        // The count goes up before reading getNrLinhas('H'), so the H990 line counts itself. For
        // example, H001, H005, two H010 and H990 give 5.
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes C173 lot lines only when the product has a medicine type, with one line for each
     * grade of the item.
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
                // The ICMS-ST modality field is written only when it is present. When it is
                // absent, the field and its separator are both left out, so the line has one
                // column fewer.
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
     * In the operation indicator, a value of 2 is written as 0. For a cancelled or voided
     * document, only the identifying fields are filled and every value field is written empty.
     */
    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        if (r.getEntSaiNatOP() == 2) {
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }
        // The issuer indicator is always written as 0.
        p.append(separator + String.valueOf(0));
        if (!docCancInut) {
            p.append(separator + form.formatNumberLong((long) r.getIdParticipante()));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // versao and VERSAO_005 both hold "006", so this test reduces to checking for situation
        // codes 02 and 03. In that case the access key is written even for a cancelled or voided
        // document.
        if (versao.equalsIgnoreCase(VERSAO_005) && (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else {
            if (!docCancInut) {
                p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
            } else {
                p.append(separator);
            }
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
            // The rebate field is always zero. The document value is written again below as the
            // goods value.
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
            p.append(separator);/*data emissao*/
            p.append(separator);/*data saida entrada*/
            p.append(separator);/*vlr doc.*/
            p.append(separator);/*ind tipo pagamento*/
            p.append(separator);/*vlr desconto*/
            p.append(separator);/*vlr abatimento*/
            p.append(separator);/*vlr merc*/
            p.append(separator);/*ind tipo frete*/
            p.append(separator);/*vlr frete*/
            p.append(separator);/*vlr seguro*/
            p.append(separator);/*vlr out desp*/
            p.append(separator);/*vlr bc icms*/
            p.append(separator);/*vlr icms*/
            p.append(separator);/*vlr bc st*/
            p.append(separator);/*vlr st*/
            p.append(separator);/*vlr ipi*/
            p.append(separator);/*vlr pis*/
            p.append(separator);/*vlr cofins*/
            p.append(separator);/*vlr pis st*/
            p.append(separator);/*vlr cofins st*/
        }
        // The separator before the line ending closes the last field, as in every record here.
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }
}
