package selverio.service.impl.spedfiscal.versao014;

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
import selverio.service.impl.spedfiscal.versao014.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao014.model2.Reg150;
import selverio.service.impl.spedfiscal.versao014.model2.Reg200;
import selverio.service.impl.spedfiscal.versao014.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao014.util.bloco0.UtilBDSpedFiscalBloco0;

/**
 * Writer of the SPED fiscal file, version 014.
 */
public class SpedWritter014 {

    /**
     * Registers are written to the PrintWriter with append and counted by hand through cont; each
     * writer must call cont.soma1 exactly once per line it writes, or the block totals drift.
     */
    private SpedFormat014 form = new SpedFormat014();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();
    /**
     * Participants, products and units seen while writing blocks G and H are collected here. The
     * hash holds the built record for each key, and the list keeps first-seen order.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();
    private HashMap hashUnidMedidas = new HashMap();
    private List unidMedidas = new ArrayList();
    /**
     * Document model code; C100 compares it with equals, so the code must match exactly.
     */
    private String NFCE = "65";

//BLOCO G 
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v, Boolean utilizaCodAux) {
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                //escrita registros G125
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());
                // The period is moved to day 1 of its month, so any day in the period gives the
                // same date, e.g. the 17th becomes the 1st.
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                g.set(GregorianCalendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // Movement codes AT, PE, BA and OT write zero ICMS values and an empty parcel
                // number instead of the asset's values.
                boolean isEnd = ((c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE"))
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA"))
                        || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");
                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
                    p.append(separator + form.formatString((c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : ""), 3));
                    // The appropriable total is the sum of the eight ICMS parts. For example, 10 +
                    // 5 + 0 + 0 + 2 + 1 + 0 + 0 writes 18.00.
                    p.append(separator + form.formatNumber(c.getVrIcmsNaoApropriado()
                            + c.getVrIcms()
                            + c.getVrIcmsDifAliqNaoApropriado()
                            + c.getVrIcmsDifAliq()
                            + c.getVrIcmsFreteNaoApropriado()
                            + c.getVrIcmsFrete()
                            + c.getVrIcmsStNaoApropriado()
                            + c.getVrIcmsSt(), 2));

                } else {
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    // Empty parcel field; the separator count must match the non-zero branch so
                    // the columns stay aligned.
                    p.append(separator);
                    p.append(separator + form.formatNumber(0, 2));
                }
                // The trailing separator closes the last field before the line break.
                p.append(separator + endOfRegister);
                cont.soma1("G125");
                writterRegG130(p, c, utilizaCodAux);
            }
        }

    }

    /**
     * G130 lines are written only for movement codes MC, IM, IA and AT. Other codes write nothing
     * here, even when the asset has documents.
     */
    private void writterRegG130(PrintWriter p, CiapBem c, Boolean utilizaCodAux) {
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Object o : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("MC")
                        || codigo.equalsIgnoreCase("IM")
                        || codigo.equalsIgnoreCase("IA")
                        || codigo.equalsIgnoreCase("AT")) {
                    p.append(separator + "G130");
                    p.append(separator + vo.getIndicadorEmitente().toString());
                    p.append(separator + form.formatNumberLong(vo.getPessoa().getIdentificador()));
                    p.append(separator + form.formatStringClear(vo.getModeloDocFiscal().getCodigo()));
                    p.append(separator + form.formatStringClear(vo.getSerie()));
                    p.append(separator + form.formatNumberInt(vo.getNumeroNota()));
                    p.append(separator + form.formatStringClear(vo.getChaveNFe()));
                    p.append(separator + form.formatDate(vo.getDataEmissao()));
                    p.append(separator);
                    p.append(separator + endOfRegister);
                    cont.soma1("G130");

                    // Registers the issuing participant once, keyed by its identifier, so block 0
                    // can emit a single 0150 for it.
                    if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                        Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                        hashPessoas.put(r.getIdPessoa(), r);
                        pessoas.add(r.getIdPessoa());
                    }
                    // Every G140 under this document repeats the asset-level ICMS values, not
                    // values per product.
                    writterRegG140(p, vo.getProdutos(), c.getBem().getValorIcms(), c.getBem().getValorIcmsSt(), c.getBem().getValorIcmsFrete(), c.getBem().getValorIcmsDifAliquota(), utilizaCodAux);
                }
            }
        }
    }

    /**
     * Item numbers restart at 1 for each document. A null list writes nothing.
     */
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal, Double valorIcms, Double valorIcmsST, Double valorIcmsFrete, Double valorIcmsDifAliq, Boolean utilizaCodAux) {
        if (prodDocFiscal != null) {
            int numItem = 1;
            for (DocFiscalBemProduto vo : prodDocFiscal) {
                //escrita registro G140
                String codProduto = vo.getProduto().getIdentificador().toString();
                // The auxiliary code replaces the identifier only when the flag is on and the code
                // is not empty. The same choice is used as the product key below.
                if (utilizaCodAux && vo.getProduto().getCodigoAuxiliar() != null && !vo.getProduto().getCodigoAuxiliar().isEmpty()) {
                    codProduto = vo.getProduto().getCodigoAuxiliar();
                }
                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));
                numItem++;
                p.append(separator + form.formatString(codProduto));
                // Quantity is always written as 1.
                p.append(separator + form.formatNumber(1.0d));
                p.append(separator + vo.getProduto().getUnidadeMedida().getSigla());
                p.append(separator + form.formatNumber(valorIcms));
                p.append(separator + form.formatNumber(valorIcmsST));
                p.append(separator + form.formatNumber(valorIcmsFrete));
                p.append(separator + form.formatNumber(valorIcmsDifAliq));
                p.append(separator + endOfRegister);
                cont.soma1("G140");

                // Products and units are registered once so block 0 can emit their 0200 and 0190
                // records.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto(), utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getIdentificador())) {
                    hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                    unidMedidas.add(vo.getProduto().getUnidadeMedida().getIdentificador());
                }
            }
        }
    }

    /******************************************************************************/
    /*                            BLOCO H INVENTARIO                              */
    /******************************************************************************/
    private File createWritterBlockH(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);

        // If inventory is not to be generated, H001 is written with indicator 1 (no data) and
        // nothing else.
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);

        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            // The total adds the signed item values, while H010 writes absolute values. A negative
            // item lowers this total even though its line shows a positive value.
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = (vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty());
            // Real inventory counts as having data only when there are items and the total is
            // above zero. Otherwise H001 says no data and no H005 is written.
            comDados = comDados && (valorTotalEstoque > 0);
            writterRegH001(p, comDados);
            if (comDados) {
                writterRegH005(p, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object o : vo.getInventarioSped()) {
                    InventarioSped v = (InventarioSped) o;
                    writterRegH010(p, v, utilizaCodAux);
                }
            }

        } else {
            // Any other inventory type writes H005 with a zero total and no H010 items.
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), 0.0, vo.getMotInventarioSped().getCodigo());
        }

        // H990 must come last, because it reports the line count accumulated for block H.
        writterRegH990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(separator + "H001");
        // "0" means the block has data and "1" means it has none.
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
        System.out.println("PRODUTO: " + v.getProduto().getIdentificador()+" - "+v.getProduto().getNome());
        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getIdentificador())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getIdentificador());
        }
        // Quantity, unit value and item value are written as absolute values. For example, -3
        // becomes 3.00.
        p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        // When there is no person, the participant field is left empty.
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
        if (v.getPessoa() != null) {
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
            if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                pessoas.add(v.getPessoa().getIdentificador());
            }
        } else {
            p.append(separator);
        }
        // This empty field is kept so the account code falls in its own column.
        p.append(separator);
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
        // The item value is written a second time, again as an absolute value.
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + endOfRegister);
        cont.soma1("H010");
        // Supplementary H020 lines follow their H010 directly.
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

    /**
     * A null list gives 0.0. Items are summed with their sign, e.g. 100 and -20 give 80.
     */
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = 0.0;
        if (saldoEstoque == null) {
            return valorTot;
        }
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
        // Counts H990 before writing it, so the total includes this closing line.
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    /**
     * C173 lines are written only for products with a medicine type, one line per grade of the
     * item.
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
                // The ST modality field is written only when the item has one.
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
     * Writes C100 for own-issued documents. Every branch must emit the same number of separators
     * so later columns keep their positions.
     */
    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        // An operation value of 2 is written as 0; any other value is written as it is.
        if(r.getEntSaiNatOP() == 2){
            p.append(separator + String.valueOf(0));
        }else{
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }
        
        p.append(separator + String.valueOf(0));
        // Cancelled or voided documents and model 65 leave the participant field empty.
        if (!docCancInut && !r.getCodModDocFiscal().equals(NFCE)) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // Situation code 05 leaves the access key empty.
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
            p.append(separator + form.formatNumber(0.0));
            p.append(separator + form.formatNumber(r.getValorTotMercadorias()));
            p.append(separator + String.valueOf(r.getIndicadorTipoFrete()));
            p.append(separator + form.formatNumber(r.getValorFrete()));
            p.append(separator + form.formatNumber(r.getValorSeguro()));
            p.append(separator + form.formatNumber(r.getValorDespAcessorias()));
            p.append(separator + form.formatNumber(r.getValorBCIcms()));
            p.append(separator + form.formatNumber(r.getValorICMS()));
            // For model 65, the seven ST, IPI, PIS and COFINS fields are left empty.
            if (!r.getCodModDocFiscal().equals(NFCE)) {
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
            }

        } else {
            // Cancelled or voided documents leave all twenty fields from the issue date to
            // COFINS-ST empty.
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
