package selverio.service.impl.spedfiscal.versao017;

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
import selverio.service.impl.spedfiscal.versao017.model.ContadorRegistros;
import selverio.service.impl.spedfiscal.versao017.model2.Reg150;
import selverio.service.impl.spedfiscal.versao017.model2.Reg200;
import selverio.service.impl.spedfiscal.versao017.model2.blococ.RegC100;
import selverio.service.impl.spedfiscal.versao017.util.bloco0.UtilBDSpedFiscalBloco0;

/**
 * Writes SPED Fiscal records as pipe-delimited lines. The person, product and unit maps and lists
 * fill up as records are written, so anything that emits the participant, product and unit records
 * must run after the blocks that reference them, or those records will be missing.
 */
public class SpedWritter017 {

    private SpedFormat017 form = new SpedFormat017();
    private String endOfRegister = "\r\n";
    private char separator = '|';

    private ContadorRegistros cont = new ContadorRegistros();

    private HashMap hashPessoas = new HashMap();
    private List pessoas = new ArrayList();

    private HashMap hashProdutos = new HashMap();
    private List produtos = new ArrayList();

    //Lista de unidades de medidas.
    private HashMap hashUnidMedidas = new HashMap();
    private List<String> unidMedidas = new ArrayList<>();

    private String NFCE = "65";

    private void writterRegG125(PrintWriter p, DepreciacaoCiap v, Boolean utilizaCodAux) {
        for (ItemCiapDepreciacaoBaixaBem i : v.getItemCiapDepreciacaoBaixaBem()) {
            for (Object o : i.getCiapBem()) {
                CiapBem c = (CiapBem) o;
                p.append(separator + "G125");
                // The bem, and its principal bem when there is one, are added through getBens().
                // The G125 record is written whether or not either of them was already there.
                getBens().add(c.getBem());
                if (c.getBem().getBemPrincipal() != null) {
                    getBens().add(c.getBem().getBemPrincipal());
                }
                p.append(separator + c.getBem().getIdentificador().toString());
                GregorianCalendar g = new GregorianCalendar();
                g.setTime(c.getItemCiapDepreciacaoBaixaBem().getDepreciacaoCiap().getPeriodo());
                // The period is moved to the first day of its month, so any day in the period
                // prints as day 01 of that month.
                g.set(GregorianCalendar.DAY_OF_MONTH, 1);
                p.append(separator + form.formatDate(g.getTime()));
                p.append(separator + c.getTpMovimentacaoDeprBem().getCodigo());
                // For AT, PE, BA and OT movements the bem values, the installment number and the
                // total are written as zeros or left empty instead of being read from the bem and
                // the CIAP item.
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
                    // The total adds the appropriated and the non-appropriated parts of all four
                    // ICMS components. For example, ICMS 100 + dif. aliq. 20 + frete 5 + ST 0,
                    // with 50 non-appropriated ICMS and nothing else, gives 175.00.
                    p.append(separator + form.formatNumber(c.getVrIcms().doubleValue()
                            + c.getVrIcmsDifAliq().doubleValue()
                            + c.getVrIcmsFrete().doubleValue()
                            + c.getVrIcmsSt().doubleValue()
                            + c.getVrIcmsNaoApropriado().doubleValue()
                            + c.getVrIcmsDifAliqNaoApropriado().doubleValue()
                            + c.getVrIcmsFreteNaoApropriado().doubleValue()
                            + c.getVrIcmsStNaoApropriado().doubleValue(), 2));

                } else {
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    p.append(separator + form.formatNumber(0, 2));
                    // The installment number field stays empty for end movements, so that exactly
                    // six value fields follow the movement code in both branches.
                    p.append(separator);
                    p.append(separator + form.formatNumber(0, 2));
                }

                // Every record ends with a trailing separator before the line break, giving the
                // "|REG|...|" shape shared by all records here.
                p.append(separator + endOfRegister);
                cont.soma1("G125");
                // G130 children are written right after their parent G125 line, keeping the
                // hierarchy in file order.
                writterRegG130(p, c, utilizaCodAux);
            }
        }
    }

    private void writterRegG130(PrintWriter p, CiapBem c, Boolean utilizaCodAux) {
        if (c.getBem().getDocFiscaisBem() == null) {
            return;
        }
        for (Object o : c.getBem().getDocFiscaisBem()) {
            DocFiscalBem vo = (DocFiscalBem) o;
            String codigo = c.getTpMovimentacaoDeprBem().getCodigo();
            // Documents are written only for MC, IM, IA and AT movements. Other codes skip every
            // document of the bem, although the codes are the same on each pass.
            if (!codigo.equalsIgnoreCase("MC")
                    && !codigo.equalsIgnoreCase("IM")
                    && !codigo.equalsIgnoreCase("IA")
                    && !codigo.equalsIgnoreCase("AT")) {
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
            // Leaves one field empty between the emission date and the end of the record.
            p.append(separator);

            p.append(separator + endOfRegister);
            cont.soma1("G130");
            // Registers the participant once per identifier so that one 0150 record can be written
            // for it later. Repeats of a person reuse the first entry.
            if (!hashPessoas.containsKey(vo.getPessoa().getIdentificador())) {
                Reg150 r = new UtilBDSpedFiscalBloco0().createReg150FromPessoa(vo.getPessoa());
                hashPessoas.put(r.getIdPessoa(), r);
                pessoas.add(r.getIdPessoa());

            }
            // Every G140 item under this document gets the bem-level ICMS values, not values taken
            // from the item.
            writterRegG140(p, vo.getProdutos(), c.getBem().getValorIcms(), c.getBem().getValorIcmsSt(), c.getBem().getValorIcmsFrete(), c.getBem().getValorIcmsDifAliquota(), utilizaCodAux);

        }
    }

    private void writterRegG140(PrintWriter p, List<DocFiscalBemProduto> prodDocFiscal,
            Double valorIcms, Double valorIcmsST, Double valorIcmsFrete, Double valorIcmsDifAliq,
            Boolean utilizaCodAux) {
        if (prodDocFiscal == null) {
            return;
        }
        // Item numbers restart at 1 for each document.
        int numItem = 1;
        for (DocFiscalBemProduto vo : prodDocFiscal) {
            String codProduto = vo.getProduto().getIdentificador().toString();
            // The auxiliary code is used only when the flag is set and the code is non-empty.
            // Otherwise the numeric identifier is used, so G140, H010 and the 0200 key must choose
            // the code the same way.
            if (utilizaCodAux && vo.getProduto().getCodigoAuxiliar() != null
                    && !vo.getProduto().getCodigoAuxiliar().isEmpty()) {
                codProduto = vo.getProduto().getCodigoAuxiliar();
            }

            p.append(separator + "G140");
            p.append(separator + form.formatNumberInt(numItem));
            numItem++;
            p.append(separator + form.formatString(codProduto));
            // The quantity is always written as 1.
            p.append(separator + form.formatNumber(1.0));
            p.append(separator + vo.getProduto().getUnidadeMedida().getSigla());
            p.append(separator + form.formatNumber(valorIcms));
            p.append(separator + form.formatNumber(valorIcmsST));
            p.append(separator + form.formatNumber(valorIcmsFrete));
            p.append(separator + form.formatNumber(valorIcmsDifAliq));

            p.append(separator + endOfRegister);
            cont.soma1("G140");
            // The map is checked with the code that was written in the line, but the entry is
            // stored under getIdCodAuxProduto(). The two keys have to match, or a product can be
            // registered twice.
            if (!hashProdutos.containsKey(codProduto)) {
                Reg200 r = new UtilBDSpedFiscalBloco0().createReg200FromProduto(vo.getProduto(), utilizaCodAux);
                hashProdutos.put(r.getIdCodAuxProduto(), r);
                produtos.add(r.getIdCodAuxProduto());
            }
            //Adiciona em um hashMap o registro 0190 para registrar a unidade.
            if (!hashUnidMedidas.containsKey(vo.getProduto().getUnidadeMedida().getSigla())) {
                hashUnidMedidas.put(vo.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(vo.getProduto().getUnidadeMedida()));
                unidMedidas.add(vo.getProduto().getUnidadeMedida().getSigla());
            }
        }
    }

    private File createWritterBlockH(SpedFiscal vo, Boolean utilizaCodAux) throws IOException, ExceptionService, SpedWritterException {
        File f = File.createTempFile("sped_bloco_h", ".txt");
        PrintWriter p = new PrintWriter(f);


        // Not generating writes H001 with indicator 1 (no data) and nothing else before H990.
        if (vo.getTipoInventario() == SpedFiscalConstants.INVENTARIO_NAO_GERAR) {
            writterRegH001(p, false);
        } else if (vo.getTipoInventario() == SpedFiscalConstants.INVENTARIO_REAL) {

            // getValorTotalEstoque is called before the null check on the next line, so a null
            // inventory list fails here.
            Double valorTotalEstoque = getValorTotalEstoque(vo.getInventarioSped());
            // The inventory is reported as having data only when it has items and the sum of their
            // absolute values is positive. A list whose items are all zero is reported as having
            // no data.
            boolean comDados = vo.getInventarioSped() != null && !vo.getInventarioSped().isEmpty();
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
            // Any other inventory type writes an H005 with total 0.0 and no H010 items.
            writterRegH001(p, true);
            writterRegH005(p, vo.getDataInventario(), 0.0, vo.getMotInventarioSped().getCodigo());
        }

        // H990 must be the last H record, because it counts the lines written for block H up to
        // and including itself.
        writterRegH990(p);

        p.flush();
        p.close();
        return f;

    }

    private void writterRegH001(PrintWriter p, boolean comDados) {
        p.append(separator + "H001");
        // The indicator is inverted: 0 means the block has data and 1 means it has none.
        p.append(separator + (comDados ? "0" : "1"));
        p.append(separator + endOfRegister);
        cont.soma1("H001");
    }

    private void writterRegH010(PrintWriter p, InventarioSped v, Boolean utilizaCodAux) {
        p.append(separator + "H010");
        String codProduto = v.getProduto().getIdentificador().toString();
        if (utilizaCodAux && v.getProduto().getCodigoAuxiliar() != null
                && !v.getProduto().getCodigoAuxiliar().isEmpty()) {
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
        //Adiciona em um hashMap o registro 0190 para registrar a unidade.
        if (!hashUnidMedidas.containsKey(v.getProduto().getUnidadeMedida().getSigla())) {
            hashUnidMedidas.put(v.getProduto().getUnidadeMedida().getSigla(), new UtilBDSpedFiscalBloco0().createReg190FromUnidMedida(v.getProduto().getUnidadeMedida()));
            unidMedidas.add(v.getProduto().getUnidadeMedida().getSigla());
        }
        // Absolute values are used, so a negative quantity or value prints as positive, matching
        // the total computed in getValorTotalEstoque.
        p.append(separator + form.formatNumber(Math.abs(v.getQuantidade()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrUnitario()), 2));
        p.append(separator + form.formatNumber(Math.abs(v.getVlrItem()), 2));
        p.append(separator + String.valueOf(v.getIndicadorPropriedade()));
        // The participant is written only for stock that is not own stock (indicator other than 0)
        // and that has a pessoa. Otherwise the field is left empty.
        if (v.getPessoa() != null && !v.getIndicadorPropriedade().equals(EnumConstSpedFiscalTpPropEstoque.ESTOQUE_PROPRIO_0.getValue())) {
            p.append(separator + form.formatNumberLong(v.getPessoa().getIdentificador()));
            if (!hashPessoas.containsKey(v.getPessoa().getIdentificador())) {
                hashPessoas.put(v.getPessoa().getIdentificador(), new UtilBDSpedFiscalBloco0().createReg150FromPessoa(v.getPessoa()));
                pessoas.add(v.getPessoa().getIdentificador());
            }
        } else {
            p.append(separator);
        }
        // Leaves one empty field before the account code.
        p.append(separator);
        p.append(separator + form.formatStringClear(v.getPlanoConta().getCodigo()));
        // The item value is written a second time, again as an absolute value.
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
     * Sums the absolute item values. For example, items of 10.0 and -4.0 give 14.0. An empty list
     * gives 0.0.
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

    private void writterRegH990(PrintWriter p) {
        // The counter is incremented before the count is read, so the total includes this H990
        // line.
        cont.soma1("H990");
        p.append(separator + "H990");
        p.append(separator + form.formatNumberLong(cont.getNrLinhas('H')));
        p.append(separator + endOfRegister);
    }

    private void writterC173(PrintWriter p, ItemNotaFiscalPropria in, Empresa emp) {
        // Lot records are written only for products that have a medication type. Each grade of the
        // item produces one C173.
        if (in.getProduto().getTipoMedicamento() == null) {
            return;
        }

        for (Object o : in.getGradesNotaFiscalPropria()) {
            GradeItemNotaFiscalPropria g = (GradeItemNotaFiscalPropria) o;
            p.append(separator + "C173");
            p.append(separator + g.getLoteFabricacao().getLoteFabricacao());
            p.append(separator + form.formatNumber(g.getQuantidade(), 2));
            p.append(separator + form.formatDate(g.getLoteFabricacao().getDataFabricacao()));
            p.append(separator + form.formatDate(g.getLoteFabricacao().getDataValidade()));
            // The ST modality field is appended only when the modality exists. When it is null,
            // the record has one field fewer.
            if (in.getModalidadeIcmsSt() != null) {
                p.append(separator + String.valueOf(in.getModalidadeIcmsSt().getCodigo()));
            }
            p.append(separator + String.valueOf(in.getProduto().getTipoMedicamento().getCodigo()));
            p.append(separator + form.formatNumber(in.getProduto().getValorMaximoConsumo(), 2));
            p.append(separator + endOfRegister);
            cont.soma1("C173");
        }


    }

    private void writterC100NotasProprias(PrintWriter p, RegC100 r, boolean docCancInut) {
        p.append(separator + "C100");
        // A value of 2 is written as 0. Any other value is written as it is.
        if (r.getEntSaiNatOP() == 2) {
            p.append(separator + String.valueOf(0));
        } else {
            p.append(separator + String.valueOf(r.getEntSaiNatOP()));
        }

        p.append(separator + String.valueOf(0)); //NAO ESTA IMPLEMENTADO, SEMPRE 0
        // Cancelled or unused documents and NFC-e (model 65) leave the participant field empty.
        if (docCancInut || r.getCodModDocFiscal().equals(NFCE)) {
            p.append(separator);
        } else {
            p.append(separator + form.formatNumberLong(Long.valueOf(r.getIdParticipante())));
        }
        p.append(separator + form.formatStringClear(r.getCodModDocFiscal(), 2));
        p.append(separator + form.formatStringClear(r.getCodSituacaoDoc(), 2));
        p.append(separator + form.formatStringClear(r.getSerie(), 3));
        p.append(separator + form.formatStringClear(String.valueOf(r.getNumeroDoc())));
        // Situation 05 leaves the access key empty.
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
            if (!r.getCodModDocFiscal().equals(NFCE)) {
                p.append(separator + form.formatNumber(r.getValorBCIcmsST()));
                p.append(separator + form.formatNumber(r.getValorIcmsST()));
                p.append(separator + form.formatNumber(r.getValorIpi()));
                p.append(separator + form.formatNumber(r.getValorPis()));
                p.append(separator + form.formatNumber(r.getValorCofins()));
                p.append(separator + form.formatNumber(r.getValorPisSt()));
                p.append(separator + form.formatNumber(r.getValorCofinsSt()));
            } else {//nfce
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
                p.append(separator);
            }
        } else {
            // Cancelled or unused documents write 20 empty fields in place of the fields from the
            // emission date through COFINS ST, so the field count stays the same as in the regular
            // branch.
            for (int i = 0; i < 20; i++) {
                p.append(separator);
            }

        }
        p.append(separator + endOfRegister);
        cont.soma1("C100");
    }
}
