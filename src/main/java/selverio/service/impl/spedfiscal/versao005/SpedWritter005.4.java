package selverio.service.impl.spedfiscal.versao005;
import selverio.model.vo.CiapBem;
import selverio.model.vo.DepreciacaoCiap;
import selverio.model.vo.DocFiscalBem;
import selverio.model.vo.DocFiscalBemProduto;
import selverio.model.vo.InfCompInventarioSped;
import selverio.model.vo.InventarioSped;
import selverio.model.vo.ItemCiapDepreciacaoBaixaBem;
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
import selverio.service.impl.spedfiscal.versao005.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao005.model2.Reg150;
import selverio.service.impl.spedfiscal.versao005.model2.Reg200;
import selverio.service.impl.spedfiscal.versao005.model2.blococ.RegC100;

/**
 * Writes SPED Fiscal registers as pipe-separated lines ending in CRLF. Each record also adds one
 * to the per-register count in cont. Participants, products and units met along the way are
 * collected once each, keyed by identifier, in the hash maps, and the lists keep the order they
 * were first seen.
 */
public class SpedWritter005 {

    private SpedFormat005 form = new SpedFormat005();
    private SpedBDConsult005 cons = new SpedBDConsult005();
    private String versao = "005";
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    private String VERSAO_005 = "005";

    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();

    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();

    /**
     * Writes one G110 line that totals all assets of every item in the depreciation.
     */
    private void writterRegG110(PrintWriter p, DepreciacaoCiap v) {

        double saldoInIcms = 0.0;

        double valorPassivelApropriacao = 0.0;

        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;

                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();

                // Only movements coded SI add to the opening balance, as the sum of the asset's
                // four ICMS parts (own, ST, freight and rate difference).
                if (codigo.equalsIgnoreCase("SI")) {
                    saldoInIcms += c.getBem().getValorIcms() + c.getBem().getValorIcmsSt() + c.getBem().getValorIcmsFrete() + c.getBem().getValorIcmsDifAliquota();
                }

                // Every movement adds its appropriated and not-yet-appropriated amounts for all
                // four ICMS parts, whatever its code.
                valorPassivelApropriacao += c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt();
            }
        }

        // Share of export-taxed outputs in total outputs. For example, 25000.0 / 100000.0 = 0.25,
        // written with 8 decimals below.
        double indice = v.getValorTribExportacao() / v.getTotalSaidas();

        p.append(separator + "G110");

        GregorianCalendar g = new GregorianCalendar();

        g.setTime(v.getPeriodo());

        // The first field is the first day of the period's month. The period date itself follows
        // as the closing date.
        g.set(GregorianCalendar.DAY_OF_MONTH, 1);

        p.append(separator + form.formatDate(g.getTime()));

        p.append(separator + form.formatDate(v.getPeriodo()));

        p.append(separator + form.formatNumber(saldoInIcms));

        p.append(separator + form.formatNumber(valorPassivelApropriacao));

        p.append(separator + form.formatNumber(v.getValorTribExportacao()));

        p.append(separator + form.formatNumber(v.getTotalSaidas()));

        p.append(separator + form.formatNumber(indice, 8));

        // The amount that can be appropriated is the summed ICMS times the share. For example,
        // 4000.00 * 0.25 = 1000.00.
        p.append(separator + form.formatNumber(valorPassivelApropriacao * indice));

        p.append(separator + form.formatNumber(0.0));

        p.append(separator + endOfRegister);

        cont.soma1("G110");
    }

    /**
     * Writes one G125 line per asset movement, each followed by its G130/G140 lines, so the child
     * lines stay under their parent.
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

                g.set(GregorianCalendar.DAY_OF_MONTH, 1);

                p.append(separator + form.formatDate(g.getTime()));

                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());

                // Movements coded AT, PE, BA or OT write zeros and an empty installment. This
                // branch still writes six fields, the same count as the other branch, so the
                // columns stay aligned.
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA") || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");

                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));

                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));

                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));

                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));

                    // An installment number that is null becomes an empty string before it is
                    // padded to width 3.
                    p.append(separator + form.formatString(c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : "", 3));

                    p.append(separator + form.formatNumber(c.getVrIcmsNaoApropriado() + c.getVrIcms() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsDifAliq() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsFrete() + c.getVrIcmsStNaoApropriado() + c.getVrIcmsSt(), 2));

                } else {
                    p.append(separator + form.formatNumber(0, 2));

                    p.append(separator + form.formatNumber(0, 2));

                    p.append(separator + form.formatNumber(0, 2));

                    p.append(separator + form.formatNumber(0, 2));

                    p.append(separator + "");

                    p.append(separator + form.formatNumber(0, 2));

                }

                p.append(separator + endOfRegister);

                cont.soma1("G125");

                writterRegG130(p, c);
            }
        }
    }

    /**
     * Writes one G130 line per fiscal document of the asset, but only for movement codes MC, IM,
     * IA or AT. The code comes from the movement, so the same test applies to every document of
     * that asset.
     */
    private void writterRegG130(PrintWriter p, CiapBem c) {
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Object o : c.getBem().getDocFiscaisBem()) {

                DocFiscalBem vo = (DocFiscalBem) o;

                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();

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

                    // The document's participant is registered once. Later documents from the same
                    // person only reuse the entry.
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

    /**
     * Writes one G140 line per product of a document. A null list writes nothing.
     */
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal) {
        if (prodDocFiscal != null) {
            // Item numbers restart at 1 for each document.
            int numItem = 1;
            for (DocFiscalBemProduto vo : prodDocFiscal) {

                p.append(separator + "G140");

                p.append(separator + form.formatNumberInt(numItem));

                numItem++;

                p.append(separator + form.formatNumberLong(vo.getProduto().getIdentificador()));

                p.append(separator + endOfRegister);

                cont.soma1("G140");

                // Each product is registered once across all G140 and H010 lines, keyed by the
                // product identifier.
                if (!hashProdutos.containsKey(vo.getProduto().getIdentificador())) {
                    Reg200 r = cons.createReg200FromProduto(vo.getProduto());
                    hashProdutos.put(vo.getProduto().getIdentificador(), r);
                    produtos.add(vo.getProduto().getIdentificador());
                }
            }
        }

    }

    /**
     * Builds block H in its own temporary file. The caller gets the file and is responsible for
     * it.
     */
    private File createWritterBlockH(SpedFiscal vo) throws IOException, ExceptionService, SpedWritterException {

        File f = File.createTempFile("sped_bloco_h", ".txt");

        PrintWriter p = new PrintWriter(f);

        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {

            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());

            // The inventory counts as having data only when the list is non-empty and its total
            // value is above zero. && binds before ?:, so both conditions are combined first.
            boolean comDados = (vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty());
            comDados = comDados && valorTotalEstoque > 0.0d ? (true) : (false);

            writterRegH001(p, comDados);

            // H005 and the H010 lines are written only when there is data. Otherwise H001 alone
            // marks the block as empty.
            if (comDados) {
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object o : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) o;

                    writterRegH010(p, v);
                }
            }

        } else {
            // Any other inventory type writes H001 as having data and an H005 with a zero total,
            // with no H010 lines.
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), 0.0, vo.getMotInventarioSped().getCodigo());
        }

        // H990 must come last, because it closes the block with the line count.
        writterRegH990(p);

        // Flush and close before returning, so the file holds every line when it is read.
        p.flush();

        p.close();

        return f;
    }

    /**
     * Opens block H. "0" is written when the block has data and "1" when it does not.
     */
    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(separator + "H001");
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);

        cont.soma1("H001");
    }

    /**
     * Writes one H010 line. It also registers the item's product, unit and owner (if any) for the
     * registers that list them.
     */
    private void writterRegH010(PrintWriter p, InventarioSped v) {

        p.append(separator + "H010");

        p.append(separator + form.formatNumberLong(v.getProduto().getIdentificador()));

        if (!hashProdutos.containsKey(v.getProduto().getIdentificador())) {
            hashProdutos.put(v.getProduto().getIdentificador(), (cons.createReg200FromProduto(v.getProduto())));
            produtos.add(v.getProduto().getIdentificador());
        }

        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));

        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), (cons.createReg190FromUnidMedida(v.getProduto().getUnidadeMedida())));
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
            // With no owner, an empty field keeps the columns aligned.
            p.append(separator);
        }

        // This field is always written empty.
        p.append(separator);

        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));

        p.append(separator + endOfRegister);

        cont.soma1("H010");
    }

    /**
     * Writes one H020 line per complementary record of the inventory item.
     */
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

    /**
     * Sums the item values. A null list gives 0.0.
     */
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = 0.0;
        if (saldoEstoque == null) {
            return valorTot;
        }
        for (Object o : saldoEstoque) {
            InventarioSped r = (InventarioSped) o;
            valorTot = valorTot + (r.getVlrItem());
        }
        return valorTot;
    }

    private void writterRegH005(PrintWriter p, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
        p.append(separator + "H005");
        p.append(separator + form.formatDate(dataInventario));
        p.append(separator + form.formatNumber(valorTotalEstoque, 2));
        p.append(separator + endOfRegister);

        cont.soma1("H005");
    }

    private void writterRegH990(PrintWriter p) {
        // The count is raised before the line is written, so the total printed includes the H990
        // line itself.
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes a C100 line for the company's own documents. With docCancInut set, the participant,
     * dates and values are left empty, but the same number of fields is kept.
     */
    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");

        // An operation value of 2 is written as 0. Any other value is written as it is.
        if (r.getEntSaiNatOP() == 2) {
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }

        p.append(separator + String.valueOf(0));

        if (!docCancInut) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }

        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));

        // versao and VERSAO_005 are both "005", so documents with status 02 or 03 always get their
        // key written, even in the cancelled/unused branch.
        if (versao.equalsIgnoreCase(VERSAO_005) && (r.getCodSituacaoDoc().equalsIgnoreCase("02") || r.getCodSituacaoDoc().equalsIgnoreCase("03"))) {
            p.append(separator + form.formatStringClear(r.getChaveNFe(), 44));
        } else if (!docCancInut) {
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
            // This field is always written as zero.
            p.append(separator + form.formatNumber(0.0));
            // The document value is written a second time here.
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
            // Twenty empty fields, one for each field the other branch writes from the issue date
            // through COFINS-ST.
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

}
