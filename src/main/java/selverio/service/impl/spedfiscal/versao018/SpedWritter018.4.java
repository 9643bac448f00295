package selverio.service.impl.spedfiscal.versao018;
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import selverio.exceptions.ExceptionService;
import selverio.service.impl.spedfiscal.SpedFiscalConstants;
import selverio.service.impl.spedfiscal.exceptions.SpedWritterException;
import selverio.service.impl.spedfiscal.versao018.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao018.model2.Reg150;
import selverio.service.impl.spedfiscal.versao018.model2.Reg200;
import selverio.service.impl.spedfiscal.versao018.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao018.util.bloco0.UtilBDSpedFiscalBloco0;

/**
 * Writes SPED Fiscal records as pipe-delimited text lines. Each record starts with the separator
 * and the record code, and ends with a trailing separator plus CRLF. Every record written is
 * counted in cont, and those counts drive the block closing records such as H990.
 */
public class SpedWritter018 {

    private SpedFormat018 form = new SpedFormat018();
    private String endOfRegister = "\r\n";
    private char separator = '|';
    private ContadorRegistros cont = new ContadorRegistros();

    /**
     * Participants seen while writing, keyed by id. The map prevents duplicate Reg150 entries, and
     * the list keeps first-seen order for later output.
     */
    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    /**
     * Products keyed by the code actually written: the product id, or the auxiliary code when that
     * option is on. The list keeps first-seen order.
     */
    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();

    /**
     * Units keyed by their abbreviation. The list keeps first-seen order.
     */
    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList<String>();

    /**
     * Document model code that C100 treats specially: no participant, and empty ST, IPI, PIS and
     * COFINS fields.
     */
    private String NFCE = "65";

    /**
     * Writes one G125 per CiapBem of every write-off item in the depreciation. Each G125 is
     * followed immediately by its G130 children, so child records stay nested under their parent.
     */
    private void writterRegG125(PrintWriter writer, DepreciacaoCiap depreciacao, Boolean utilizaCodAux) {
        for (ItemCiapDepreciacaoBaixaBem baixa : depreciacao.getItemCiapDepreciacaoBaixaBem()) {
            for (Object obj : baixa.getCiapBem()) {
                CiapBem ciapBem = (CiapBem) obj;
                writer.append(separator + "G125");
                getBens().add(ciapBem.getBem());
                if (ciapBem.getBem().getBemPrincipal() != null) {
                    getBens().add(ciapBem.getBem().getBemPrincipal());
                }
                writer.append(separator + ciapBem.getBem().getIdentificador().toString());
                GregorianCalendar dataCal = new GregorianCalendar();
                dataCal.setTime(ciapBem.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                // The period is always written as the first day of its month. For example, a
                // period of the 17th is written as the 1st of that month.
                dataCal.set(Calendar.DAY_OF_MONTH, 1);
                writer.append(separator + form.formatDate(dataCal.getTime()));
                writer.append(separator + ciapBem.getTpMovimentacaoDeprBem().getCodigo());

                // Movement codes AT, PE, BA and OT carry no ICMS amounts in this record.
                boolean isEnd = ciapBem.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("AT")
                        || ciapBem.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("PE") || ciapBem.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("BA")
                        || ciapBem.getTpMovimentacaoDeprBem().getCodigo().equalsIgnoreCase("OT");

                if (!isEnd) {
                    writer.append(separator + form.formatNumber(ciapBem.getBem().getValorIcms(), 2));
                    writer.append(separator + form.formatNumber(ciapBem.getBem().getValorIcmsSt(), 2));
                    writer.append(separator + form.formatNumber(ciapBem.getBem().getValorIcmsFrete(), 2));
                    writer.append(separator + form.formatNumber(ciapBem.getBem().getValorIcmsDifAliquota(), 2));
                    // Installment number is padded or limited to 3 characters. It is empty when
                    // there is no installment.
                    writer.append(separator + form.formatString((ciapBem.getNumeroParcela() != null ? ciapBem.getNumeroParcela().toString() : ""), 3));
                    // Total of appropriated plus non-appropriated parts of all four ICMS kinds.
                    // For example, 10 + 2 + 1 + 0 appropriated and 5 + 1 + 0 + 0 not appropriated
                    // give 19.00.
                    writer.append(separator + form.formatNumber(Double.valueOf(
                            ciapBem.getVrIcms().doubleValue()
                            + ciapBem.getVrIcmsDifAliq().doubleValue()
                            + ciapBem.getVrIcmsFrete().doubleValue()
                            + ciapBem.getVrIcmsSt().doubleValue()
                            + ciapBem.getVrIcmsNaoApropriado().doubleValue()
                            + ciapBem.getVrIcmsDifAliqNaoApropriado().doubleValue()
                            + ciapBem.getVrIcmsFreteNaoApropriado().doubleValue()
                            + ciapBem.getVrIcmsStNaoApropriado().doubleValue()), 2));

                } else {
                    // Keeps the same field count as the other branch: four zero amounts, an empty
                    // installment, and a zero total.
                    writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                    writer.append(separator);
                    writer.append(separator + form.formatNumber(Integer.valueOf(0), 2));
                }

                writer.append(separator + endOfRegister);
                cont.soma1("G125");
                writterRegG130(writer, ciapBem, utilizaCodAux);
            }

        }

    }

    /**
     * Writes G130 only for movement codes MC, IM, IA and AT, once per fiscal document of the
     * asset. Each G130 is followed by that document's G140 items.
     */
    private void writterRegG130(PrintWriter writer, CiapBem ciapBem, Boolean utilizaCodAux) {
        if (ciapBem.getBem().getDocFiscaisBem() != null) {
            for (Object obj : ciapBem.getBem().getDocFiscaisBem()) {
                DocFiscalBem docFiscal = (DocFiscalBem) obj;
                String codigo = ciapBem.getTpMovimentacaoDeprBem().getCodigo();
                if (codigo.equalsIgnoreCase("MC")
                        || codigo.equalsIgnoreCase("IM")
                        || codigo.equalsIgnoreCase("IA")
                        || codigo.equalsIgnoreCase("AT")) {
                    writer.append(separator + "G130");

                    writer.append(separator + docFiscal.getIndicadorEmitente().toString());
                    writer.append(separator + form.formatNumberLong(docFiscal.getPessoa().getIdentificador()));

                    writer.append(separator + form.formatStringClear(docFiscal.getModeloDocFiscal().getCodigo()));
                    writer.append(separator + form.formatStringClear(docFiscal.getSerie()));
                    writer.append(separator + form.formatNumberInt(docFiscal.getNumeroNota()));

                    writer.append(separator + form.formatStringClear(docFiscal.getChaveNFe()));
                    writer.append(separator + form.formatDate(docFiscal.getDataEmissao()));

                    // Intentionally empty field, so the field count stays fixed.
                    writer.append(separator);

                    writer.append(separator + endOfRegister);
                    cont.soma1("G130");

                    // Registers the document's participant once, so Block 0 can emit a matching
                    // Reg150.
                    if (!hashPessoas.containsKey(docFiscal.getPessoa().getIdentificador())) {
                        Reg150 reg150 = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(docFiscal.getPessoa());
                        hashPessoas.put(reg150.getIdPessoa(), reg150);
                        pessoas.add(reg150.getIdPessoa());
                    }

                    writterRegG140(writer, docFiscal.getProdutos(), ciapBem.getBem().getValorIcms(), ciapBem.getBem().getValorIcmsSt(), ciapBem.getBem().getValorIcmsFrete(), ciapBem.getBem().getValorIcmsDifAliquota(), utilizaCodAux);
                }
            }
        }
    }

    /**
     * Writes one G140 per product of a document. Item numbering restarts at 1 for each document.
     * Quantity is always 1.0, and the four ICMS values are the asset's values, repeated on every
     * item.
     */
    private void writterRegG140(PrintWriter writer, List<DocFiscalBemProduto> prodDocFiscal, Double valorIcms, Double valorIcmsST, Double valorIcmsFrete, Double valorIcmsDifAliq, Boolean utilizaCodAux) {
        if (prodDocFiscal != null) {
            int numItem = 1;
            for (DocFiscalBemProduto prodBem : prodDocFiscal) {
                String codProduto = prodBem.getProduto().getIdentificador().toString();
                // utilizaCodAux is unboxed here, so it must not be null. A null or empty auxiliary
                // code falls back to the product id.
                if (utilizaCodAux && prodBem.getProduto().getCodigoAuxiliar() != null && !prodBem.getProduto().getCodigoAuxiliar().isEmpty()) {
                    codProduto = prodBem.getProduto().getCodigoAuxiliar();
                }

                writer.append(separator + "G140");
                writer.append(separator + form.formatNumberInt(Integer.valueOf(numItem)));
                numItem++;

                writer.append(separator + form.formatString(codProduto));
                writer.append(separator + form.formatNumber(Double.valueOf(1.0)));
                writer.append(separator + prodBem.getProduto().getUnidadeMedida().getSigla());

                writer.append(separator + form.formatNumber(valorIcms));
                writer.append(separator + form.formatNumber(valorIcmsST));
                writer.append(separator + form.formatNumber(valorIcmsFrete));
                writer.append(separator + form.formatNumber(valorIcmsDifAliq));

                writer.append(separator + endOfRegister);
                cont.soma1("G140");

                // The lookup uses the code written in the record, so Reg200 entries match what
                // G140 references.
                if (!hashProdutos.containsKey(codProduto)) {
                    Reg200 reg200 = new UtilBDSpedFiscalBloco0().createReg200FromProduto(prodBem.getProduto(), utilizaCodAux);
                    hashProdutos.put(reg200.getIdCodAuxProduto(), reg200);
                    produtos.add(reg200.getIdCodAuxProduto());
                }

                if (!hashUnidMedidas.containsKey(prodBem.getProduto().getUnidadeMedida().getSigla())) {
                    hashUnidMedidas.put(prodBem.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(prodBem.getProduto().getUnidadeMedida()));
                    unidMedidas.add(prodBem.getProduto().getUnidadeMedida().getSigla());
                }
            }
        }
    }

    /**
     * Builds Block H in a temp file and returns it. H990 is always written last, after the writer
     * is flushed and before it is closed.
     */
    private File createWritterBlockH(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File file = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter writer = getPrintWritterCodificado(file);

        // Not generating inventory writes H001 flagged as having no data, followed only by H990.
        if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(writer, false);
        } else if (vo.getTipoInventario().shortValue() == SpedFiscalConstants.INVENTARIO_REAL) {
            // The total is computed before the emptiness check, so getInventarioSped() must not be
            // null here.
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            boolean comDados = (vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty());
            // An inventory whose absolute total is zero is reported as having no data, and no H005
            // or H010 records are written.
            comDados = comDados && (valorTotalEstoque > 0.0);
            writterRegH001(writer, comDados);
            if (comDados) {
                writterRegH005(writer, vo.getDataInventario(), valorTotalEstoque, vo.getMotInventarioSped().getCodigo());
                for (Object obj : vo.getInventarioSped()) {
                    InventarioSped inventario = (InventarioSped) obj;
                    writterRegH010(writer, inventario, utilizaCodAux);
                }
            }
        } else {
            // Any other inventory type declares data but writes a single H005 with a zero total
            // and no H010 items.
            writterRegH001(writer, true);
            writterRegH005(writer, vo.getDataInventario(), 0.0, vo.getMotInventarioSped().getCodigo());
        }

        writterRegH990(writer);
        writer.flush();
        writer.close();
        return file;
    }

    /**
     * The indicator is "0" when the block has data and "1" when it does not.
     */
    private void writterRegH001(PrintWriter writer, boolean comDados) {
        writer.append(separator + "H001");
        writer.append(separator + (comDados ? "0" : "1"));

        writer.append(separator + endOfRegister);
        cont.soma1("H001");
    }

    /**
     * Writes one H010 for an inventory line, registers its product, unit and, if present, its
     * participant for Block 0, then writes its H020 children.
     */
    private void writterRegH010(PrintWriter writer, InventarioSped inventario, Boolean utilizaCodAux) {
        writer.append(separator + "H010");
        String codProduto = inventario.getProduto().getIdentificador().toString();
        if (utilizaCodAux && inventario.getProduto().getCodigoAuxiliar() != null && !inventario.getProduto().getCodigoAuxiliar().isEmpty()) {
            codProduto = inventario.getProduto().getCodigoAuxiliar();
        }

        writer.append(separator + form.formatString(codProduto));

        if (!hashProdutos.containsKey(codProduto)) {
            Reg200 reg200 = new UtilBDSpedFiscalBloco0().createReg200FromProduto(inventario.getProduto(), utilizaCodAux);
            hashProdutos.put(reg200.getIdCodAuxProduto(), reg200);
            produtos.add(reg200.getIdCodAuxProduto());

        }

        System.out.println("PRODUTO: " + inventario.getProduto().getIdentificador() + " - " + inventario.getProduto().getNome());

        // Unit abbreviation is padded or limited to 6 characters.
        writer.append(separator + form.formatString(inventario.getProduto().getUnidadeMedida().getSigla(), 6));
        if (!hashUnidMedidas.containsKey(inventario.getProduto().getUnidadeMedida().getSigla())) {
            hashUnidMedidas.put(inventario.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(inventario.getProduto().getUnidadeMedida()));
            unidMedidas.add(inventario.getProduto().getUnidadeMedida().getSigla());
        }

        // Quantity, unit value and item value are written as absolute values. For example, -3
        // becomes 3.00.
        writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(inventario.getQuantidade().doubleValue())), 2));
        writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(inventario.getVlrUnitario().doubleValue())), 2));
        writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(inventario.getVlrItem().doubleValue())), 2));
        writer.append(separator + String.valueOf(inventario.getIndicadorPropriedade()));
        // The participant is written only for stock that is not own stock and that has a person.
        // Otherwise the field stays empty.
        if ((inventario.getPessoa() != null) && (!inventario.getIndicadorPropriedade().equals(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue()))) {
            writer.append(separator + form.formatNumberLong(inventario.getPessoa().getIdentificador()));
            if (!hashPessoas.containsKey(inventario.getPessoa().getIdentificador())) {
                hashPessoas.put(inventario.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(inventario.getPessoa()));
                pessoas.add(inventario.getPessoa().getIdentificador());
            }
        } else {
            writer.append(separator);
        }
        // Intentionally empty field, so the field count stays fixed.
        writer.append(separator);
        writer.append(separator + form.formatStringClear(inventario.getPlanoConta().getCodigo()));
        // The item value is repeated as the last field, again as an absolute value.
        writer.append(separator + form.formatNumber(Double.valueOf(Math.abs(inventario.getVlrItem().doubleValue())), 2));

        writer.append(separator + endOfRegister);
        cont.soma1("H010");

        writterRegH020(writer, inventario);

    }

    private void writterRegH020(PrintWriter writer, InventarioSped inventario) {

        // One H020 per complementary entry. No records are written when the list is empty.
        for (InfCompInventarioSped inf : inventario.getInfComplInventario()) {
            writer.append(separator + "H020");
            writer.append(separator + inf.getIncidenciaIcms().getCodigo());
            writer.append(separator + form.formatNumber(inf.getVlrBCIcms(), 2));
            writer.append(separator + form.formatNumber(inf.getVlrIcms(), 2));

            writer.append(separator + endOfRegister);
            cont.soma1("H020");
        }
    }

    /**
     * Sums absolute item values. For example, -10 and 5 give 15.0. This keeps H005 consistent with
     * the absolute values written in H010. An empty list gives 0.0.
     */
    private Double getValorTotalEstoque(List saldoEstoque) {
        Double valorTot = 0.0;
        for (Object obj : saldoEstoque) {
            InventarioSped r = (InventarioSped) obj;
            valorTot += Math.abs(r.getVlrItem().doubleValue());
        }
        return valorTot;
    }

    private void writterRegH005(PrintWriter writer, Date dataInventario, Double valorTotalEstoque, String motivoInventario) {
        writer.append(separator + "H005");
        writer.append(separator + form.formatDate(dataInventario));
        writer.append(separator + form.formatNumber(valorTotalEstoque, 2));
        writer.append(separator + motivoInventario);

        writer.append(separator + endOfRegister);
        cont.soma1("H005");
    }

    private void writterRegH990(PrintWriter writer) {
        // H990 is counted before the total is read, so the line count includes this closing record
        // itself.
        cont.soma1("H990");
        writer.append(separator + "H990");
        writer.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));

        writer.append(separator + endOfRegister);

    }

    /**
     * Writes one C173 per grade, only when the item's product has a medication type. The ICMS ST
     * modality field is appended only when present.
     */
    private void writterC173(PrintWriter writer, ItemNotaFiscalPropria item, Empresa empresa) {
        if (item.getProduto().getTipoMedicamento() != null) {
            for (Object obj : item.getGradesNotaFiscalPropria()) {
                GradeItemNotaFiscalPropria grade = (GradeItemNotaFiscalPropria) obj;

                writer.append(separator + "C173");
                writer.append(separator + grade.getLoteFabricacao().getLoteFabricacao());
                writer.append(separator + form.formatNumber(grade.getQuantidade(), 2));
                writer.append(separator + form.formatDate(grade.getLoteFabricacao().getDataFabricacao()));
                writer.append(separator + form.formatDate(grade.getLoteFabricacao().getDataValidade()));
                if (item.getModalidadeIcmsSt() != null) {
                    writer.append(separator + String.valueOf(item.getModalidadeIcmsSt().getCodigo()));
                }
                writer.append(separator + String.valueOf(item.getProduto().getTipoMedicamento().getCodigo()));
                writer.append(separator + form.formatNumber(item.getProduto().getValorMaximoConsumo(), 2));

                writer.append(separator + endOfRegister);
                cont.soma1("C173");
            }

        }
    }

    /**
     * Writes a C100 for an own-issued document. Cancelled or voided documents keep only
     * identification fields, and every value field is left empty.
     */
    private void writterC100NotasProprias(PrintWriter writer, RegC100 reg, boolean docCancInut) {
        writer.append(separator + "C100");
        // Value 2 is written as 0. Other values are written as they are.
        if (reg.getEntSaiNatOP() == 2) {
            writer.append(separator + String.valueOf(0));
        } else {
            writer.append(separator + String.valueOf(reg.getEntSaiNatOP()));
        }

        writer.append(separator + String.valueOf(0));

        // The participant is left empty for cancelled or voided documents and for model 65.
        if (!(docCancInut) && !(reg.getCodModDocFiscal().equals(NFCE))) {
            writer.append(separator + form.formatNumberLong(Long.valueOf(reg.getIdParticipante())));
        } else {
            writer.append(separator);
        }

        writer.append(separator + form.formatStringClear(reg.getCodModDocFiscal(), 2));
        writer.append(separator + form.formatStringClear(reg.getCodSituacaoDoc(), 2));
        writer.append(separator + form.formatStringClear(reg.getSerie(), 3));
        writer.append(separator + form.formatStringClear(String.valueOf(reg.getNumeroDoc())));

        // The access key is omitted when the situation code is "05". Otherwise it is padded or
        // limited to 44 characters.
        if (!(reg.getCodSituacaoDoc().equalsIgnoreCase("05"))) {
            writer.append(separator + form.formatStringClear(reg.getChaveNFe(), 44));
        } else {
            writer.append(separator);
        }

        if (!docCancInut) {
            writer.append(separator + form.formatDate(reg.getDataEmissao()));
            if (reg.getDataEntSaida() != null) {
                writer.append(separator + form.formatDate(reg.getDataEntSaida()));
            } else {
                writer.append(separator);
            }

            writer.append(separator + form.formatNumber(reg.getValorDoc()));
            writer.append(separator + String.valueOf(reg.getIndTipoPagamento()));
            writer.append(separator + form.formatNumber(reg.getValorDesconto()));
            writer.append(separator + form.formatNumber(reg.getValorAbatNT()));
            writer.append(separator + form.formatNumber(reg.getValorTotMercadorias()));
            writer.append(separator + String.valueOf(reg.getIndicadorTipoFrete()));
            writer.append(separator + form.formatNumber(reg.getValorFrete()));
            writer.append(separator + form.formatNumber(reg.getValorSeguro()));
            writer.append(separator + form.formatNumber(reg.getValorDespAcessorias()));
            writer.append(separator + form.formatNumber(reg.getValorBCIcms()));
            writer.append(separator + form.formatNumber(reg.getValorICMS()));
            // Model 65 leaves the seven ST, IPI, PIS and COFINS fields empty, keeping the same
            // field count.
            if (!(reg.getCodModDocFiscal().equals(NFCE))) {
                writer.append(separator + form.formatNumber(reg.getValorBCIcmsST()));
                writer.append(separator + form.formatNumber(reg.getValorIcmsST()));
                writer.append(separator + form.formatNumber(reg.getValorIpi()));
                writer.append(separator + form.formatNumber(reg.getValorPis()));
                writer.append(separator + form.formatNumber(reg.getValorCofins()));
                writer.append(separator + form.formatNumber(reg.getValorPisSt()));
                writer.append(separator + form.formatNumber(reg.getValorCofinsSt()));
            } else {
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
                writer.append(separator);
            }
        } else {
            // Twenty empty fields, standing for the dates and value fields written in the other
            // branch, so the field count is the same in both cases.
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
            writer.append(separator);
        }

        writer.append(separator + endOfRegister);
        cont.soma1("C100");
    }

}
