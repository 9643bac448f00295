package selverio.service.impl.spedfiscal.versao020;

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
import selverio.model.vo.Produto;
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
import selverio.service.impl.spedfiscal.versao020.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao020.model2.Reg150;
import selverio.service.impl.spedfiscal.versao020.model2.Reg200;
import selverio.service.impl.spedfiscal.versao020.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao020.util.bloco0.UtilBDSpedFiscalBloco0;

public class SpedWritter020 {

    private SpedFormat020 form = new SpedFormat020();
    /**
     * Every register line ends with CR+LF, whatever the platform's line separator.
     */
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * Each hash is paired with the list below it. The hash prevents duplicates, and the list keeps
     * the order in which entries were first seen, so the 0150/0190/0200 registers can be written
     * later in a stable order.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();

    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList<String>();

    private String NFCE = "65";

    /**
     * Writes one G125 per CIAP asset entry, each followed by its G130/G140 children. Every asset
     * and any principal asset are added to getBens() so they can be reported later.
     */
    private void writterRegG125(PrintWriter p, DepreciacaoCiap v, Boolean utilizaCodAux) {
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                // The depreciation period is moved to the first day of its month, so any day
                // within the period gives the same date field.
                g.set(Calendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // For the movement codes AT, PE, BA and OT, only the not-yet-appropriated amounts
                // are reported. The parcel number is written as "0", and the last field is the sum
                // of those four amounts.
                boolean isEnd = c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                    || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE")
                    || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
                    || c.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");
                if (!isEnd) {
                    p.append(separator + form.formatNumber(c.getBem().getValorIcms(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsSt(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsFrete(), 2));
                    p.append(separator + form.formatNumber(c.getBem().getValorIcmsDifAliquota(), 2));
                    p.append(separator + form.formatString((c.getNumeroParcela() != null ? c.getNumeroParcela().toString() : ""), 3));
                    // The last field totals the appropriated and not-appropriated ICMS parts. For
                    // example, 10 + 2 + 1 + 0.5 + 4 + 0 + 0 + 0 writes 17.50.
                    p.append(separator + form.formatNumber(c.getVrIcms() + c.getVrIcmsDifAliq() + c.getVrIcmsFrete() + c.getVrIcmsSt() + c.getVrIcmsNaoApropriado()
                        + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsStNaoApropriado(), 2));
                } else {
                    p.append(separator + form.formatNumber(c.getVrIcmsNaoApropriado(), 2));
                    p.append(separator + form.formatNumber(c.getVrIcmsDifAliqNaoApropriado(), 2));
                    p.append(separator + form.formatNumber(c.getVrIcmsFreteNaoApropriado(), 2));
                    p.append(separator + form.formatNumber(c.getVrIcmsStNaoApropriado(), 2));
                    p.append(separator + "0");
                    p.append(separator + form.formatNumber((c.getVrIcmsNaoApropriado() + c.getVrIcmsDifAliqNaoApropriado() + c.getVrIcmsFreteNaoApropriado() + c.getVrIcmsStNaoApropriado()), 2));
                }
                // Every register starts and ends with the separator, so a line reads
                // "|REG|f1|...|fn|" followed by the line end.
                p.append(separator + endOfRegister);
                cont.soma1("G125");

                // G130 lines for this asset are written right after its G125, so the child
                // registers follow their parent in the file.
                writterRegG130(p, c, utilizaCodAux);
            }
        }
    }

    /**
     * Writes one G130 per fiscal document of the asset, but only for the movement types checked
     * below. The document's participant is collected for register 0150.
     */
    private void writterRegG130(PrintWriter p, CiapBem c, Boolean utilizaCodAux) {
        if (c.getBem().getDocFiscaisBem() != null) {
            for (Object o : c.getBem().getDocFiscaisBem()) {
                DocFiscalBem vo = (DocFiscalBem) o;
                String codigo = c.getTpMovimentacaoDeprBem().getCodigo();

                // documents are only reported for the movement types MC, IM, IA and AT
                if (    !codigo.equalsIgnoreCase("MC")
                     && !codigo.equalsIgnoreCase("IM")
                     && !codigo.equalsIgnoreCase("IA")
                     && !codigo.equalsIgnoreCase("AT")){
                    continue;
                }
                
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

                // The lookup uses the person identifier, and the insert uses r.getIdPessoa(). This
                // only removes duplicates if both return the same value.
                if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                    Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                    hashPessoas.put(r.getIdPessoa(), r);
                    pessoas.add(r.getIdPessoa());
                }
                writterRegG140(p, vo.getProdutos(), c.getBem().getValorIcms(), c.getBem().getValorIcmsSt(), c.getBem().getValorIcmsFrete(), c.getBem().getValorIcmsDifAliquota(), utilizaCodAux);
            }
        }
    }

    /**
     * Writes one G140 per product of a document. A null list writes nothing. Every line repeats
     * the asset's ICMS values passed in.
     */
    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal, Double valorIcms, Double valorIcmsST, Double valorIcmsFrete, Double valorIcmsDifAliq, Boolean utilizaCodAux) {
        if (prodDocFiscal != null) {
            // Item numbering restarts at 1 for each document.
            int numItem = 1;
            for (Object o : prodDocFiscal) {
                DocFiscalBemProduto docProd = (DocFiscalBemProduto) o;
                Produto vo = docProd.getProduto();

                String codProduto = vo.getIdentificador().toString();
                if (utilizaCodAux
                    && vo.getCodigoAuxiliar() != null
                    && !vo.getCodigoAuxiliar().isEmpty()) {
                    codProduto = vo.getCodigoAuxiliar();
                }

                p.append(separator + "G140");
                p.append(separator + form.formatNumberInt(numItem));
                numItem = numItem + 1;
                p.append(separator + form.formatString(codProduto));
                // The quantity is always written as 1.
                p.append(separator + form.formatNumber(1.0));
                p.append(separator + vo.getUnidadeMedida().getSigla());
                p.append(separator + form.formatNumber(valorIcms));
                p.append(separator + form.formatNumber(valorIcmsST));
                p.append(separator + form.formatNumber(valorIcmsFrete));
                p.append(separator + form.formatNumber(valorIcmsDifAliq));
                p.append(separator + endOfRegister);
                
                cont.soma1("G140");

                // The check uses codProduto, which is the auxiliary code when utilizaCodAux is
                // set. The insert uses r.getIdCodAuxProduto(), so both keys must come out the same
                // for the 0200 entry to be written once.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo,utilizaCodAux);
                    hashProdutos.put(r.getIdCodAuxProduto(), r);
                    produtos.add(r.getIdCodAuxProduto());
                }
                if (!hashUnidMedidas.containsKey(vo.getUnidadeMedida().getSigla())) {
                    hashUnidMedidas.put(vo.getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getUnidadeMedida()));
                    unidMedidas.add(vo.getUnidadeMedida().getSigla());
                }
            }
        }
    }

    /**
     * Writes block H to a new temp file and closes the writer. Deleting the returned file is left
     * to the caller.
     */
    private File createWritterBlockH(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = getPrintWritterCodificado(f);
        // There are three cases. With no inventory, H001 is marked empty. With a real inventory,
        // the H lines are written only when there are items with a positive total. In any other
        // case, H001 and an H005 with a zero value are written, with no H010 lines.
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            Double valorTotalEstoque = this.getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
            // A list whose item values all sum to zero is treated like an empty one, and no H005
            // or H010 lines are written.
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
            writterRegH005(p, vo.getDataInventario(), 0.0, vo.getMotInventarioSped().getCodigo());
        }
        writterRegH990(p);
        p.flush();
        p.close();
        return f;
    }

    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(separator + "H001");
        // The indicator is "0" when the block has data and "1" when it is empty.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }

    private void writterRegH010(PrintWriter p, InventarioSped v, Boolean utilizaCodAux) {
        p.append(separator + "H010");
        String codProduto = v.getProduto().getIdentificador().toString();
        if (utilizaCodAux
            && v.getProduto().getCodigoAuxiliar() != null
            && !v.getProduto().getCodigoAuxiliar().isEmpty()) {
            codProduto = v.getProduto().getCodigoAuxiliar();
        }
        p.append(separator + form.formatString(codProduto));

        if (!hashProdutos.containsKey(codProduto)) {
            Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(v.getProduto(), utilizaCodAux);
            hashProdutos.put(r.getIdCodAuxProduto(), r);
            produtos.add(r.getIdCodAuxProduto());
        }
        System.out.println("PRODUTO: " + v.getProduto().getIdentificador() + " - " + v.getProduto().getNome() );
        p.append(separator + form.formatString(v.getProduto().getUnidadeMedida().getSigla(), 6));
        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getSigla())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getSigla());
        }
        // Quantity and values are written as absolute numbers, so -3 is written as 3.00.
        p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
        // The owner participant is written only when a person is set and the stock is not the
        // company's own. Otherwise the field stays empty.
        if (v.getPessoa() != null && !v.getIndicadorPropriedade().equals(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue())) {
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
            if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                pessoas.add(v.getPessoa().getIdentificador());
            }
        } else {
            p.append(separator);
        }
        p.append(separator);
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
        // The item value is written a second time in this last field.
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

    /**
     * Sums the absolute item values. For example, -10 and 5 give 15.0, and an empty list gives
     * 0.0.
     */
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = 0.0;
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

    /**
     * The counter is bumped before the count is read, so the total written here includes the H990
     * line itself.
     */
    private void writterRegH990(PrintWriter p) {
        cont.soma1("H990");
        p.append(separator + "H990");
        // This is the number of lines counted for block H so far, including H001 and H990. It
        // relies on every H writer calling cont.soma1 exactly once per line.
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    /**
     * Writes one C173 per grade line, and only when the product has a medicine type.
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
                // With no ICMS-ST modality, the field is left empty so the column count stays the
                // same.
                if (in.getModalidadeIcmsSt() != null) {
                    p.append(separator + String.valueOf(in.getModalidadeIcmsSt().getCodigo()));
                } else {
                    p.append(separator);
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
        // An operation code of 2 is written as 0. Every other value is written as it is.
        if (r.getEntSaiNatOP() == 2) {
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }
        p.append(separator + String.valueOf(0));
        // The participant is left empty for cancelled or voided documents and for NFCE.
        if (!docCancInut && !r.getCodModDocFiscal().equals(NFCE)) {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        } else {
            p.append(separator);
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // The access key is omitted only when the situation code is "05".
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

            // For NFCE, the seven ST/IPI/PIS/COFINS fields are written empty, keeping the same
            // number of columns.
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
            // Cancelled or voided documents leave all twenty fields from the emission date to
            // COFINS-ST empty. The count must match the non-cancelled branch so the line keeps its
            // layout.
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
