/*
 * Computes purchase-order item values and taxes, writing every result straight into each
 * ItemOrdemCompra and its ItemOrdemCompraLivroFiscal. calcularImpostosFiscaisItOrdemCompra gets
 * the product or service value from the grade quantities. When a fiscal model and a supplier are
 * present, it then runs IPI, ICMS with optional ICMS ST, and PIS/COFINS plus the other levies, in
 * that order, because each later calculator reads values the earlier ones stored. After that it
 * sets the rounded item total, the ICMS rate difference between the supplier's and the company's
 * federative units, and the unit cost. ratearValoresAcessorios spreads order-level discount,
 * ancillary expense, freight and insurance over the items, and calculoValoresOrdemCompra refreshes
 * quantity, product value and a total that leaves out taxes.
 */
package selverio.utilities.impl.ordemcompra;

import selverio.model.vo.EmpresaContabilidade;
import selverio.model.vo.GradeItemOrdemCompra;
import selverio.model.vo.ItemOrdemCompra;
import selverio.model.vo.ItemOrdemCompraLivroFiscal;
import selverio.model.vo.ModeloFiscal;
import selverio.model.vo.Produto;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.UnidadeFederativa;
import com.touchcomp.basementortools.tools.formatter.ToolFormatter;

import java.util.HashMap;
import java.util.List;

import selverio.exceptions.ExceptionCalculoICMS;
import selverio.exceptions.ExceptionCalculoIPI;
import selverio.exceptions.ExceptionCalculoPisCofins;
import selverio.exceptions.ExceptionService;
import selverio.utilities.impl.calculoimpostos.CalculoICMSEntUtilities;
import selverio.utilities.impl.calculoimpostos.CalculoIPIEntUtilities;
import selverio.utilities.impl.calculoimpostos.CalculoOutrosImpostos;
import selverio.utilities.impl.calculoimpostos.CalculoPisCofins;

/**
 * The class holds no fields, so every method works only on its arguments and on the items it
 * changes in place.
 */
class AuxCalcImpostosOrdemCompra {

    /**
     * Mutates each element in place and returns the same list instance it received. Elements must
     * be ItemOrdemCompra, or the cast throws ClassCastException. An exception from any item stops
     * the loop, and the items before it stay recalculated.
     */
    public List calcularImpostosFiscaisItOrdemCompra(
            List itensNota,
            UnidadeFatFornecedor fornecedor,
            UnidadeFederativa ufEmpresa,
            EmpresaContabilidade empresaContabilidade
    ) throws ExceptionService, ExceptionCalculoPisCofins, ExceptionCalculoIPI, ExceptionCalculoICMS {
        for (Object o : itensNota) {
            ItemOrdemCompra item = (ItemOrdemCompra) o;
            calcularImpostosFiscaisItOrdemCompra(item, fornecedor, ufEmpresa, empresaContabilidade);
        }
        return itensNota;
    }

    public void calcularImpostosFiscaisItOrdemCompra(
            ItemOrdemCompra item,
            UnidadeFatFornecedor fornecedor,
            UnidadeFederativa ufEmpresa,
            EmpresaContabilidade empresaContabilidade
    ) throws ExceptionService, ExceptionCalculoPisCofins, ExceptionCalculoIPI, ExceptionCalculoICMS {
        Produto produto = item.getProduto();
        // Creates the fiscal record on first use, because every later step reads and writes its
        // fields through itLF.
        if (item.getItemOrdemCompraLF() == null) {
            item.setItemOrdemCompraLF(new ItemOrdemCompraLivroFiscal());
        }
        ItemOrdemCompraLivroFiscal itLF = item.getItemOrdemCompraLF();
        ModeloFiscal modeloFiscal = item.getModeloFiscal();

        // The quantity is summed from the grades here rather than taken from
        // item.getQuantidadeTotal(). A null grade list gives 0, and so a product value of 0.
        double qtdTotal = getQuantidadeTotal(item.getGradeItemOrdemCompra());
        double vlrProduto = qtdTotal * item.getValorUnitario();
        // Base made of the accessory amounts: the discount is subtracted and expenses, freight,
        // insurance and aggregated value are added. For example, a discount of 50 with every other
        // amount at 0 gives -50 before the service or product value is added.
        double bcCalculoGeral = (item.getValorDesconto() * -1) + item.getValorDespAcessoria() + item.getValorFrete() + item.getVrSeguro() + item.getValorAgregado();
        // Type 1 marks the item as a service. Its whole value goes to vrServico, and vrProduto is
        // forced to 0, so the two fields never both hold the value.
        if (produto.getTipoProduto() != null && produto.getTipoProduto() == 1) {
            item.setVrServico(vlrProduto);
            bcCalculoGeral += item.getVrServico();
            // Withholding values are the rate divided by 100 times the base. For example, a
            // service of 1000 with a discount of 50 gives a base of 950, and an ISS rate of 5
            // gives 47.5. These values are then passed as current values to the IRRF, INSS and ISS
            // calculators in calculoOutrosImpostos, whose results replace them when the tax
            // calculation runs.
            itLF.setVrIrrf(produto.getAliquotaIrrf() / 100 * bcCalculoGeral);
            itLF.setVrInss(produto.getAliquotaInss() / 100 * bcCalculoGeral);
            itLF.setVrIss(produto.getAliquotaIss() / 100 * bcCalculoGeral);
            // Services carry no ICMS or IPI, so rates and ICMS amounts are cleared. This keeps
            // values from an earlier run as a product out of the total and the cost.
            itLF.setAliquotaIcms(0.0);
            itLF.setAliquotaIpi(0.0);
            itLF.setVrBcCalculoIcmsSt(0.0);
            itLF.setVrDifAliquota(0.0);
            itLF.setVrIcms(0.0);
            itLF.setVrIcmsIsento(0.0);
            itLF.setVrIcmsOutros(0.0);
            itLF.setVrIcmsSemAprov(0.0);
            itLF.setVrIcmsSt(0.0);
            itLF.setVrIcmsTributado(0.0);
            item.setVrProduto(0.0);
        } else {
            item.setVrProduto(vlrProduto);
            bcCalculoGeral += item.getVrProduto();
            item.setVrServico(0.0);
        }
        // Taxes are calculated only with both a fiscal model and a supplier. Without them, itLF
        // keeps whatever tax values it already had. The supplier's federative unit is reached
        // through its person's address city.
        if (item.getModeloFiscal() != null && fornecedor != null) {
            // IPI must run first because ICMS reads the industry and observation IPI values.
            // calculoOutrosImpostos must follow ICMS because PIS/COFINS reads ICMS own, exempted
            // and non-creditable values and IPI observation.
            valoresIpiItemOrdemCompra(modeloFiscal, itLF, item, produto, fornecedor);
            valoresIcmsIcmsSTItemOrdemCompra(modeloFiscal, item, produto, ufEmpresa, fornecedor.getFornecedor().getPessoa().getEndereco().getCidade().getUf(), itLF, empresaContabilidade);
            calculoOutrosImpostos(item.getItemOrdemCompraLF(), item, bcCalculoGeral);
        }
        //Atualizar o valor total do item
        Double valor =
                item.getVrProduto()
                + item.getVrServico()
                - item.getValorDesconto()
                + item.getValorFrete()
                + item.getVrSeguro()
                + item.getValorDespAcessoria()
                + itLF.getVrIpiIndustria() + itLF.getVrIpiObservacao()
                + itLF.getVrIcmsSt()
                - itLF.getVrIcmsDispensado();
        // Only a flag of exactly 1 adds the ICMS ST cost to the total; a null flag or any other
        // value leaves it out.
        if (itLF.getValorStCustoCompTotOC() != null && itLF.getValorStCustoCompTotOC() == (short) 1) {
            valor += itLF.getVrCustoICMSST();
        }

        // The total is product or service value net of discount, plus freight, insurance,
        // expenses, industry and observation IPI, and ICMS ST, minus exempted ICMS, rounded to 2
        // places.
        itLF.setValorTotal(ToolFormatter.arrredondarNumero(valor, 2));

        // The rate difference is calculated after the total and is not part of it. It uses the IPI
        // and ICMS values set above and only enters the unit cost in atualizarGrades.
        if (item.getModeloFiscal() != null && fornecedor != null) {
            calcularDiferencaAliquota(modeloFiscal, fornecedor.getFornecedor().getPessoa().getEndereco().getCidade().getUf(), ufEmpresa, itLF, produto, item);
        }

        // Must run last: the unit cost reads the ICMS ST, rate difference, PIS, COFINS and IPI
        // values set by every earlier step.
        atualizarGrades(item, itLF, item.getGradeItemOrdemCompra(), modeloFiscal);
    }

    /**
     * Runs each levy calculator in turn. Each receives freight, insurance, expense, discount,
     * product plus service value and 4 decimal places, and returns a HashMap whose entries are
     * read by fixed keys and cast to Double. A key that is absent yields null in the setter.
     */
    private void calculoOutrosImpostos(ItemOrdemCompraLivroFiscal itLF, ItemOrdemCompra item, Double bcCalculoGeral) throws ExceptionCalculoPisCofins {
        //Piscofins
        HashMap h = new CalculoPisCofins(item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiSeguro(),
                item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiFrete(),
                item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDespAcess(),
                item.getModeloFiscal().getModeloFiscalPisCofins().getIncluiDesconto(),
                item.getModeloFiscal().getModeloFiscalPisCofins().getValorMinimoCofins(),
                item.getModeloFiscal().getModeloFiscalPisCofins().getValorMinimoPis(),
                item.getModeloFiscal().getModeloFiscalPisCofins().getAbaterValorIcms(),
                item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsDesonerado(),
                item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIcmsSemAproveitamento(),
                item.getModeloFiscal().getModeloFiscalPisCofins().getIncluirIpiObservacao())
                .calculoPisCofins(item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisNormal(),
                        item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularPisSt(),
                        item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsNormal(),
                        item.getModeloFiscal().getModeloFiscalPisCofins().getCalcularCofinsSt(),
                        item.getModeloFiscal().getModeloFiscalPisCofins().getIncidenciaPisCofins(),
                        itLF.getAliquotaPis(),
                        itLF.getAliquotaPisSt(),
                        itLF.getAliquotaCofins(),
                        itLF.getAliquotaCofinsSt(),
                        item.getValorFrete(),
                        item.getVrSeguro(),
                        item.getValorDespAcessoria(),
                        item.getValorDesconto(),
                        item.getVrProduto() + item.getVrServico(),
                        4,
                        item.getProduto().getPisCofinsTributadoQuantidade(),
                        item.getQuantidadeTotal(),
                        0.0,
                        0.0,
                        itLF.getVrIcms(),
                        itLF.getVrIcmsDispensado(),
                        itLF.getVrIcmsSemAprov(),
                        itLF.getVrIpiObservacao()
                );
        // The PIS/COFINS rates from the calculator replace the rates passed in, so a second run
        // starts from these values.
        itLF.setAliquotaPis((Double) h.get("aliquotaPis"));
        itLF.setAliquotaPisSt((Double) h.get("aliquotaPisSt"));
        itLF.setAliquotaCofins((Double) h.get("aliquotaCofins"));
        itLF.setAliquotaCofinsSt((Double) h.get("aliquotaCofinsSt"));
        itLF.setVrPis((Double) h.get("valorPis"));
        itLF.setVrPisSt((Double) h.get("valorPisSt"));
        itLF.setVrCofins((Double) h.get("valorCofins"));
        itLF.setVrCofinsSt((Double) h.get("valorCofinsSt"));
        itLF.setVrBCCofins((Double) h.get("valorBCCofins"));
        itLF.setVrBCCofinsSt((Double) h.get("valorBCCofinsSt"));
        itLF.setVrBCPis((Double) h.get("valorBCPis"));
        itLF.setVrBCPisSt((Double) h.get("valorBCPisSt"));

        //Contribuicao Social
        h = CalculoOutrosImpostos.calculoContSoc(
                item.getModeloFiscal().getTipoContSoc(),
                itLF.getAliquotaContSoc(),
                itLF.getPercRedContSoc(),
                item.getModeloFiscal().getValorMinimoCSLL(),
                itLF.getVrContSoc(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );

        itLF.setAliquotaContSoc((Double) h.get("aliquotaContSoc"));
        itLF.setVrContSoc((Double) h.get("valorContSoc"));

        //Funrural
        h = CalculoOutrosImpostos.calculoFunrural(
                item.getModeloFiscal(),
                itLF.getAliquotaFunrural(),
                itLF.getPercRedFunrural(),
                itLF.getVrFunrural(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(), item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );

        itLF.setAliquotaFunrural((Double) h.get("aliquotaFunrural"));
        itLF.setVrFunrural((Double) h.get("valorFunrural"));

        //Lei 10.833
        h = CalculoOutrosImpostos.calculoLei10833(
                item.getModeloFiscal(),
                itLF.getAliquotaLei10833(),
                itLF.getPercRedLei10833(),
                itLF.getVrLei10833(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(), item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );

        itLF.setAliquotaLei10833((Double) h.get("aliquotaLei10833"));
        itLF.setVrLei10833((Double) h.get("valorLei10833"));

        //Inss
        h = CalculoOutrosImpostos.calculoINSS(
                item.getModeloFiscal().getTipoINSS(),
                itLF.getAliquotaInss(),
                itLF.getPercRedBcInss(),
                itLF.getVrInss(),
                0.0, item.getModeloFiscal().getValorMinimoInss(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );

        itLF.setAliquotaInss((Double) h.get("aliquotaInss"));
        itLF.setVrInss((Double) h.get("valorInss"));
        itLF.setPercRedBcInss((Double) h.get("percRedInss"));

        //IRRF
        h = CalculoOutrosImpostos.calculoIRRF(
                item.getModeloFiscal().getTipoIRRF(),
                itLF.getAliquotaIrrf(),
                itLF.getPercRedIrrf(),
                itLF.getVrIrrf(),
                item.getModeloFiscal().getValorMinimoIR(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );
        itLF.setAliquotaIrrf((Double) h.get("aliquotaIrrf"));
        itLF.setVrIrrf((Double) h.get("valorIrrf"));

        //ISS
        h = CalculoOutrosImpostos.calculoISS(
                item.getModeloFiscal().getIssRetido(),
                itLF.getAliquotaIss(),
                0.0,
                itLF.getVrIss(),
                item.getModeloFiscal().getValorMinimoISS(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );
        itLF.setAliquotaIss((Double) h.get("aliquotaIss"));
        itLF.setVrIss((Double) h.get("valorIss"));

        //Outros
        h = CalculoOutrosImpostos.calculoOutros(
                item.getModeloFiscal().getTipoOutros(),
                itLF.getAliquotaOutros(),
                itLF.getPercRedOutros(),
                itLF.getVrOutros(),
                item.getModeloFiscal().getValorMinimoOutros(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4
        );
        itLF.setAliquotaOutros((Double) h.get("aliquotaOutros"));
        itLF.setVrOutros((Double) h.get("valorOutros"));
        //SestSenat
        h = CalculoOutrosImpostos.calculoSestSenat(
                item.getModeloFiscal(),
                itLF.getAliquotaSestSenat(),
                itLF.getPercRedSestSenat(),
                itLF.getValorSestSenat(),
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                (short) 4);
        itLF.setAliquotaSestSenat((Double) h.get("aliquotaSestSenat"));
        itLF.setValorSestSenat((Double) h.get("valorSestSenat"));
        itLF.setPercRedSestSenat((Double) h.get("percRedSestSenat"));

    }

    /**
     * Computes the unit cost and stores it in valorCusto. Costs add product or service value net
     * of discount, freight, insurance, expenses, ICMS ST, rate difference, external freight and
     * aggregated value. Recoverable PIS, COFINS and commerce IPI are subtracted.
     */
    private void atualizarGrades(ItemOrdemCompra item, ItemOrdemCompraLivroFiscal itLF, List grades, ModeloFiscal modeloFiscal) {
        item.setValorCusto(
                item.getVrProduto()
                + item.getVrServico()
                - item.getValorDesconto()
                + item.getValorFrete()
                + item.getVrSeguro()
                + item.getValorDespAcessoria()
                + itLF.getVrIcmsSt()
                + itLF.getVrDifAliquota()
                + itLF.getVrFreteExterno()
                - itLF.getVrCofins()
                - itLF.getVrPis()
                - itLF.getVrIpiComercio()
                + item.getValorAgregado());

        // ICMS is subtracted from the cost only when the model's ICMS settings mark it as
        // recoverable with 1.
        if (modeloFiscal != null && modeloFiscal.getModeloFiscalIcms() != null && modeloFiscal.getModeloFiscalIcms().getRecuperarTributosIcms() == (short) 1) {
            item.setValorCusto(item.getValorCusto() - itLF.getVrIcms());
        }

        // ICMS from the simplified regime is subtracted only when the model's flag for calculating
        // it is 1.
        if (modeloFiscal != null && modeloFiscal.getModeloFiscalIcms() != null && modeloFiscal.getModeloFiscalIcms().getCalcularIcmsSimples() == (short) 1) {
            item.setValorCusto(item.getValorCusto() - itLF.getValorIcmsSimples());
        }
        item.setValorCusto(item.getValorCusto() + itLF.getVrIpiObservacao());
        // Divides the total cost by quantity times the conversion factor and rounds to 6 places.
        // For example, a cost of 1000 with quantity 10 and factor 2 gives 50.000000 per converted
        // unit.
        item.setValorCusto(ToolFormatter.arrredondarNumero(item.getValorCusto() / (item.getQuantidadeTotal() * item.getFatorConversao()), 6));
        item.setValorCusto(ToolFormatter.arrredondarNumero(item.getValorCusto(), 6));
    }

    /**
     * Sums the grade quantities; a null list gives 0.0.
     */
    private Double getQuantidadeTotal(List grades) {
        double qtdTotal = 0.0;
        if (grades != null) {
            for (Object o : grades) {
                GradeItemOrdemCompra item = (GradeItemOrdemCompra) o;
                qtdTotal += item.getQuantidade();
            }
        }
        return qtdTotal;
    }

    /**
     * Adds service value plus product value over all items; despite the accumulator's name, no
     * quantity is summed. Discounts, accessories and taxes are not included, and a null list gives
     * 0.0.
     */
    public Double getValorTotalItens(List itens) {
        double qtdTotal = 0.0;
        if (itens != null) {
            for (Object o : itens) {
                ItemOrdemCompra item = (ItemOrdemCompra) o;
                qtdTotal += item.getVrServico() + item.getVrProduto();
            }
        }
        return qtdTotal;
    }

    private void valoresIpiItemOrdemCompra(ModeloFiscal modeloFiscal, ItemOrdemCompraLivroFiscal itLF, ItemOrdemCompra item, Produto produto, UnidadeFatFornecedor fornecedor) throws ExceptionCalculoIPI {
        // The calculator is built with the IPI model's flags for including insurance, freight,
        // expenses and discount in the base. The value passed in as base is product plus service
        // value, calculated with 4 decimal places.
        HashMap h = new CalculoIPIEntUtilities(modeloFiscal.getModeloFiscalIpi().getIncluiSeguro(), modeloFiscal.getModeloFiscalIpi().getIncluiFrete(), modeloFiscal.getModeloFiscalIpi().getIncluiDespAcess(), modeloFiscal.getModeloFiscalIpi().getIncluiDesconto()).
                calcularIpi(modeloFiscal.getModeloFiscalIpi(),
                        modeloFiscal.getModeloFiscalIpi().getIncidenciaIpi(), //Incidencia
                        fornecedor,
                        produto, //PRODUTO
                        itLF.getAliquotaIpi(),
                        (short) 4, // Qt. CASAS DEC DE VALORES
                        item.getValorFrete(),
                        item.getVrSeguro(),
                        item.getValorDespAcessoria(),
                        item.getValorDesconto(),
                        item.getVrProduto() + item.getVrServico(),
                        item.getQuantidadeTotal()
                );
        // The IPI result is split by fiscal book column. The commerce part reduces unit cost, the
        // industry and observation parts enter the item total, and the observation part also
        // enters the cost.
        itLF.setVrIpiComercio((Double) h.get("ipiComercio"));
        itLF.setVrIpiIndustria((Double) h.get("ipiIndustria"));
        itLF.setVrIpiIsento((Double) h.get("ipiIsento"));
        itLF.setVrIpiObservacao((Double) h.get("ipiObservacao"));
        itLF.setVrIpiOutros((Double) h.get("ipiOutros"));
        itLF.setVrIpiTributado((Double) h.get("ipiTributado"));
    }

    //Método de calculo referente aos impostos ICMS e ICMS ST
    private void valoresIcmsIcmsSTItemOrdemCompra(ModeloFiscal modeloFiscal, ItemOrdemCompra item, Produto produto, UnidadeFederativa ufEmpresa, UnidadeFederativa ufFornecedor, ItemOrdemCompraLivroFiscal itLF, EmpresaContabilidade empresaContabilidade) throws ExceptionService, ExceptionCalculoICMS {
        HashMap h;
        // Both the ICMS and ST calculators are built from the same ten inclusion flags of the ICMS
        // model. Industry and observation IPI are passed in, so IPI must already be set.
        h = new CalculoICMSEntUtilities(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro(), modeloFiscal.getModeloFiscalIcms().getIncluiFrete(), modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess(), modeloFiscal.getModeloFiscalIcms().getIncluiDesconto(), modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST(), modeloFiscal.getModeloFiscalIcms().getIncluiFreteST(), modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST(), modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST(), modeloFiscal.getModeloFiscalIcms().getIncluiIPIST(), modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado()).
                //Calculo ICMS
                valoresIcms(modeloFiscal.getModeloFiscalIcms(),
                        modeloFiscal.getModeloFiscalIpi(),
                        itLF.getVrIpiIndustria(),
                        itLF.getVrIpiObservacao(),
                        itLF.getAliquotaIcms(),
                        itLF.getPercReducaoBCIcms(),
                        produto,
                        (short) 4,
                        item.getValorFrete(),
                        item.getVrSeguro(),
                        item.getValorDespAcessoria(),
                        item.getValorDesconto(),
                        item.getVrProduto() + item.getVrServico(),
                        empresaContabilidade,
                        0.0,
                        0.0,
                        item.getQuantidadeTotal(),
                        0.0
                );

        itLF.setAliquotaIcms((Double) h.get("aliquotaIPI"));
        itLF.setVrBcCalculoIcms((Double) h.get("bcIcms"));
        itLF.setVrIcmsIsento((Double) h.get("icmsIsento"));
        itLF.setVrIcmsOutros((Double) h.get("icmsOutros"));
        itLF.setVrIcmsSemAprov((Double) h.get("icmsSemAprov"));
        itLF.setVrIcmsTributado((Double) h.get("icmsTributado"));
        itLF.setVrIcmsDispensado((Double) h.get("valorIcmsDesonerado"));
        itLF.setVrIcms((Double) h.get("valorIcms"));

        //Calculo ICMS ST
        if (itLF.getCalcularIcmsST() != null && itLF.getCalcularIcmsST() == (short) 1) {
            h = new CalculoICMSEntUtilities(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro(), modeloFiscal.getModeloFiscalIcms().getIncluiFrete(), modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess(), modeloFiscal.getModeloFiscalIcms().getIncluiDesconto(), modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST(), modeloFiscal.getModeloFiscalIcms().getIncluiFreteST(), modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST(), modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST(), modeloFiscal.getModeloFiscalIcms().getIncluiIPIST(), modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado())
                    .calcularSt((itLF.getVrIcms() + itLF.getVrIcmsSemAprov()),
                            itLF.getIndiceAlteracaoIcmsST(),
                            itLF.getAliquotaIcmsST(),
                            itLF.getDescontoPadraoIcmsST(),
                            item.getQuantidadeTotal(),
                            produto,
                            itLF.getModalidadeIcmsSt(),
                            item.getValorFrete(),
                            item.getVrSeguro(),
                            item.getValorDespAcessoria(),
                            item.getValorDesconto(),
                            item.getVrProduto() + item.getVrServico(),
                            itLF.getVrIpiIndustria(),
                            itLF.getVrIpiObservacao(),
                            modeloFiscal.getModeloFiscalIcms().getReducaoBaseCalcIcmsST()
                    );

            itLF.setIndiceAlteracaoIcmsST((Double) h.get("indiceAlteracaoST"));
            itLF.setDescontoPadraoIcmsST((Double) h.get("descontoPadraoST"));
            itLF.setAliquotaIcmsST((Double) h.get("aliquotaSt"));
            itLF.setVrBcCalculoIcmsSt((Double) h.get("bcIcmsST"));
            itLF.setVrIcmsSt((Double) h.get("valorIcmsST"));
        }
    }

    /**
     * Needs the ICMS and IPI values already stored. It passes the supplier's and the company's
     * federative units, and uses IPI commerce plus industry plus observation as the IPI amount and
     * own plus non-creditable ICMS as the ICMS amount. Only the resulting difference is written
     * back.
     */
    private void calcularDiferencaAliquota(ModeloFiscal modeloFiscal, UnidadeFederativa ufFornecedor, UnidadeFederativa ufEmpresa, ItemOrdemCompraLivroFiscal itLF, Produto produto, ItemOrdemCompra item) throws ExceptionService {
        HashMap h;
        h = new CalculoICMSEntUtilities(modeloFiscal.getModeloFiscalIcms().getIncluiSeguro(), modeloFiscal.getModeloFiscalIcms().getIncluiFrete(), modeloFiscal.getModeloFiscalIcms().getIncluiDespAcess(), modeloFiscal.getModeloFiscalIcms().getIncluiDesconto(), modeloFiscal.getModeloFiscalIcms().getIncluiSeguroST(), modeloFiscal.getModeloFiscalIcms().getIncluiFreteST(), modeloFiscal.getModeloFiscalIcms().getIncluiDespAcessST(), modeloFiscal.getModeloFiscalIcms().getIncluiDescontoST(), modeloFiscal.getModeloFiscalIcms().getIncluiIPIST(), modeloFiscal.getModeloFiscalIcms().getIncluirIcmsDesonerado()).calcularDiferencaAliquota(modeloFiscal.getModeloFiscalIcms(),
                ufFornecedor,
                ufEmpresa,
                produto,
                item.getValorFrete(),
                item.getVrSeguro(),
                item.getValorDespAcessoria(),
                item.getValorDesconto(),
                item.getVrProduto() + item.getVrServico(),
                modeloFiscal.getModeloFiscalIcms().getIpiCompoeBCDifAliquota(),//Ipi Compoe B.C Dif Aliq
                itLF.getVrIpiComercio() + itLF.getVrIpiIndustria() + itLF.getVrIpiObservacao(),
                itLF.getAliquotaIcms(),
                itLF.getVrIcms() + itLF.getVrIcmsSemAprov()
        );

        itLF.setVrDifAliquota((Double) h.get("valorDifAliquota"));

    }

    /**
     * Ratear Valores acessórios de acordo com a proporcionalidade do valor do item em relação ao valor dos serviços e produtos
     *
     * @param itens itens
     * @param valorDesc valor desconto
     * @param percDesc percentual desconto
     * @param tipoDesc tipo desconto (%, $)
     * @param valorDesp valor despesa acessoria
     * @param percDesp percentual despesa acessoria
     * @param tipoDesp tipo despesa acessoria
     * @param valorFrete valor do frete
     * @param percFrete percentual sobre o frete
     * @param tipoFrete tipo do frete
     * @param valorSeg valor do seguro
     * @param percSeg percentual do seguro
     * @param tipoSeg tipo do seguro
     * @throws ExceptionService exceptionservice
     */
    public void ratearValoresAcessorios (List<ItemOrdemCompra> itens, double valorDesc, double percDesc, short tipoDesc, double valorDesp, double percDesp, short tipoDesp, double valorFrete, double percFrete, short tipoFrete, double valorSeg, double percSeg, short tipoSeg) throws ExceptionService {
        // Each apportionment reads only quantity, unit price and its own fields. The four results
        // are therefore independent of this order. All of them rely on quantidadeTotal already
        // being stored on the items, as putQuantidadeTotal does.
        ratearDesconto(itens, valorDesc, percDesc, tipoDesc);
        ratearDespAcess(itens, valorDesp, percDesp, tipoDesp);
        ratearFrete(itens, valorFrete, percFrete, tipoFrete);
        ratearSeguro(itens, valorSeg, percSeg, tipoSeg);
    }

    /**
     * Items flagged 1 in descontoItem keep their own discount. All others share the order
     * discount. With tipoDesc 0 the order percentage is applied to each item's value; otherwise
     * the order amount is split in proportion to item value.
     */
    private static void ratearDesconto(List<ItemOrdemCompra> itens, double valorDesc, double percDesc, short tipoDesc) throws ExceptionService {
        double valorTotal = 0.0;
        // In percentage mode the order amount is cleared. As a result, both the empty-list check
        // and the final remainder adjustment apply only to amount mode.
        if (tipoDesc == 0) {
            valorDesc = 0.0;
        }
        for (ItemOrdemCompra it : itens) {
            if (it.getDescontoItem() != (short) 1) {
                valorTotal += it.getQuantidadeTotal() * it.getValorUnitario();
            }
        }
        // An amount to split with no unflagged item value to split it over is rejected.
        // Apportionment of freight, expenses and insurance has no such check.
        if (valorTotal <= 0 && (valorDesc > 0.0)) {
            throw new ExceptionService("Não existe itens para ratear o desconto.");
        }
        ItemOrdemCompra lastItem = null;
        double valorDescTotal = 0.0;
        for (ItemOrdemCompra item : itens) {
            double vlrProduto = item.getValorUnitario() * item.getQuantidadeTotal();
            //Atualiza o percentual e valor total ao desconto ao item
            double valorDescCalc = 0;
            double percDescCalc = 0;
            if (item.getDescontoItem() != (short) 1) {
                if (tipoDesc == (short) 0) {
                    // Percentage mode: for example, 5 percent on an item worth 200 gives a
                    // discount of 10.00.
                    valorDescCalc = ToolFormatter.arrredondarNumero(percDesc / 100 * vlrProduto, 2);
                    percDescCalc = percDesc;
                } else {
                    if (valorDesc > 0.0 && valorTotal > 0.0) {
                        // Amount mode converts the order amount into one percentage with 4 places,
                        // then applies it per item with 2 places. For example, 10 over items of
                        // 100 and 200 gives 3.3333, which yields 3.33 and 6.67.
                        percDescCalc = ToolFormatter.arrredondarNumero((valorDesc / valorTotal) * 100, 4);
                    } else {
                        percDescCalc = 0;
                    }
                    valorDescCalc = ToolFormatter.arrredondarNumero((item.getQuantidadeTotal() * item.getValorUnitario() * percDescCalc) / 100, 2);
                }
                valorDescTotal += valorDescCalc;
                lastItem = item;
                item.setPercDesconto(percDescCalc);
                item.setValorDesconto(valorDescCalc);
            } else if (item.getTipoDesconto() == (short) 0) {
                if (item.getPercDesconto() > 0.0) {
                    item.setValorDesconto(ToolFormatter.arrredondarNumero(item.getPercDesconto() / 100 * vlrProduto, 2));
                }
            } else {
                // An item with its own discount in amount form keeps the amount, rounded to 2
                // places. Its percentage is derived only when both amount and item value are
                // positive.
                item.setValorDesconto(ToolFormatter.arrredondarNumero(item.getValorDesconto(), 2));
                if (item.getValorDesconto() > 0.0 && vlrProduto > 0.0) {
                    item.setPercDesconto(ToolFormatter.arrredondarNumero(item.getValorDesconto() * 100 / vlrProduto, 4));
                }
            }
        }
        // Rounding differences go to the last shared item, so the item discounts add up exactly to
        // the order amount. For example, 10 over three items of 100 gives 3.33 each, which totals
        // 9.99, so the last item gets 3.34.
        if (lastItem != null && valorDesc > 0.0) {
            lastItem.setValorDesconto(lastItem.getValorDesconto() + (valorDesc - valorDescTotal));
        }
    }

    /**
     * Same scheme as the discount apportionment, applied to freight: items flagged 1 in freteItem
     * keep their own freight, and the remainder goes to the last shared item. It throws nothing
     * when the freight has no item value to spread over.
     */
    private static void ratearFrete(List<ItemOrdemCompra> itens, double valorFrete, double percFrete, short tipoFrete) throws ExceptionService {
        double valorTotal = 0.0;
        if (tipoFrete == 0) {
            valorFrete = 0.0;
        }
        for (ItemOrdemCompra it : itens) {
            if (it.getFreteItem() != (short) 1) {
                valorTotal += it.getQuantidadeTotal() * it.getValorUnitario();
            }
        }
        ItemOrdemCompra lastItem = null;
        double valorFreteTotal = 0.0;
        for (ItemOrdemCompra item : itens) {
            double vlrProduto = item.getValorUnitario() * item.getQuantidadeTotal();
            double valorFreteCalc = 0;
            double percFreteCalc = 0;
            if (item.getFreteItem() != (short) 1) {
                if (tipoFrete == (short) 0) {
                    valorFreteCalc = ToolFormatter.arrredondarNumero(percFrete / 100 * vlrProduto, 2);
                    percFreteCalc = percFrete;
                } else {
                    if (valorFrete > 0.0 && valorTotal > 0.0) {
                        percFreteCalc = ToolFormatter.arrredondarNumero((valorFrete / valorTotal) * 100, 4);
                    } else {
                        percFreteCalc = 0;
                    }
                    valorFreteCalc = ToolFormatter.arrredondarNumero((item.getQuantidadeTotal() * item.getValorUnitario() * percFreteCalc) / 100, 2);
                }
                valorFreteTotal += valorFreteCalc;
                lastItem = item;
                item.setPercFrete(percFreteCalc);
                item.setValorFrete(valorFreteCalc);
            } else if (item.getTipoFrete() == (short) 0) {
                if (item.getPercFrete() > 0.0) {
                    item.setValorFrete(ToolFormatter.arrredondarNumero(item.getPercFrete() / 100 * vlrProduto, 2));
                }
            } else {
                item.setValorFrete(ToolFormatter.arrredondarNumero(item.getValorFrete(), 2));
                if (item.getValorFrete() > 0.0 && vlrProduto > 0.0) {
                    item.setPercFrete(ToolFormatter.arrredondarNumero(item.getValorFrete() * 100 / vlrProduto, 4));
                }
            }
        }
        // The remainder is added only in amount mode, because percentage mode cleared valorFrete
        // above.
        if (lastItem != null && valorFrete > 0.0) {
            lastItem.setValorFrete(lastItem.getValorFrete() + (valorFrete - valorFreteTotal));
        }
    }

    /**
     * Same scheme for ancillary expenses, using the despAcessItem flag and the expense type and
     * percentage fields of each item.
     */
    private static void ratearDespAcess(List<ItemOrdemCompra> itens, double valorDesp, double percDesp, short tipoDesp) throws ExceptionService {
        double valorTotal = 0.0;
        if (tipoDesp == 0) {
            valorDesp = 0.0;
        }
        for (ItemOrdemCompra it : itens) {
            if (it.getDespAcessItem() != (short) 1) {
                valorTotal += it.getQuantidadeTotal() * it.getValorUnitario();
            }
        }
        ItemOrdemCompra lastItem = null;
        double valorDespTotal = 0.0;
        for (ItemOrdemCompra item : itens) {
            double vlrProduto = item.getValorUnitario() * item.getQuantidadeTotal();
            double valorDespCalc = 0;
            double percDespCalc = 0;
            if (item.getDespAcessItem() != (short) 1) {
                if (tipoDesp == (short) 0) {
                    valorDespCalc = ToolFormatter.arrredondarNumero(percDesp / 100 * vlrProduto, 2);
                    percDespCalc = percDesp;
                } else {
                    if (valorDesp > 0.0 && valorTotal > 0.0) {
                        percDespCalc = ToolFormatter.arrredondarNumero((valorDesp / valorTotal) * 100, 4);
                    } else {
                        percDespCalc = 0;
                    }
                    valorDespCalc = ToolFormatter.arrredondarNumero((item.getQuantidadeTotal() * item.getValorUnitario() * percDespCalc) / 100, 2);
                }
                valorDespTotal += valorDespCalc;
                lastItem = item;
                item.setPercDespesaAcessoria(percDespCalc);
                item.setValorDespAcessoria(valorDespCalc);
            } else if (item.getTipoDespAcessoria() == (short) 0) {
                if (item.getPercDespesaAcessoria() > 0.0) {
                    item.setValorDespAcessoria(ToolFormatter.arrredondarNumero(item.getPercDespesaAcessoria() / 100 * vlrProduto, 2));
                }
            } else {
                item.setValorDespAcessoria(ToolFormatter.arrredondarNumero(item.getValorDespAcessoria(), 2));
                if (item.getValorDespAcessoria() > 0.0 && vlrProduto > 0.0) {
                    item.setPercDespesaAcessoria(ToolFormatter.arrredondarNumero(item.getValorDespAcessoria() * 100 / vlrProduto, 4));
                }
            }
        }
        // Puts the rounding difference of the split amount onto the last item that shared in it.
        if (lastItem != null && valorDesp > 0.0) {
            lastItem.setValorDespAcessoria(lastItem.getValorDespAcessoria() + (valorDesp - valorDespTotal));
        }
    }

    /**
     * Same scheme for insurance, using the seguroItem flag and the insurance type and percentage
     * fields of each item.
     */
    private static void ratearSeguro(List<ItemOrdemCompra> itens, double valorSeguro, double percSeguro, short tipoSeguro) throws ExceptionService {
        double valorTotal = 0.0;
        if (tipoSeguro == 0) {
            valorSeguro = 0.0;
        }
        for (ItemOrdemCompra it : itens) {
            if (it.getSeguroItem() != (short) 1) {
                valorTotal += it.getQuantidadeTotal() * it.getValorUnitario();
            }
        }
        ItemOrdemCompra lastItem = null;
        double valorSeguroTotal = 0.0;
        for (ItemOrdemCompra item : itens) {
            double vlrProduto = item.getValorUnitario() * item.getQuantidadeTotal();
            double valorSeguroCalc = 0;
            double percSeguroCalc = 0;
            if (item.getSeguroItem() != (short) 1) {
                if (tipoSeguro == (short) 0) {
                    valorSeguroCalc = ToolFormatter.arrredondarNumero(percSeguro / 100 * vlrProduto, 2);
                    percSeguroCalc = percSeguro;
                } else {
                    if (valorSeguro > 0.0 && valorTotal > 0.0) {
                        percSeguroCalc = ToolFormatter.arrredondarNumero((valorSeguro / valorTotal) * 100, 4);
                    } else {
                        percSeguroCalc = 0;
                    }
                    valorSeguroCalc = ToolFormatter.arrredondarNumero((item.getQuantidadeTotal() * item.getValorUnitario() * percSeguroCalc) / 100, 2);
                }
                valorSeguroTotal += valorSeguroCalc;
                lastItem = item;
                item.setPercSeguro(percSeguroCalc);
                item.setVrSeguro(valorSeguroCalc);
            } else if (item.getTipoSeguro() == (short) 0) {
                if (item.getPercSeguro() > 0.0) {
                    item.setVrSeguro(ToolFormatter.arrredondarNumero(item.getPercSeguro() / 100 * vlrProduto, 2));
                }
            } else {
                item.setVrSeguro(ToolFormatter.arrredondarNumero(item.getVrSeguro(), 2));
                if (item.getVrSeguro() > 0.0 && vlrProduto > 0.0) {
                    item.setPercSeguro(ToolFormatter.arrredondarNumero(item.getVrSeguro() * 100 / vlrProduto, 4));
                }
            }
        }
        // Puts the rounding difference of the split insurance onto the last item that shared in
        // it.
        if (lastItem != null && valorSeguro > 0.0) {
            lastItem.setVrSeguro(lastItem.getVrSeguro() + (valorSeguro - valorSeguroTotal));
        }
    }

    /**
     * Lighter recalculation without taxes. For each item, quantity must come first because product
     * value reads it, and the total reads product value.
     */
    public void calculoValoresOrdemCompra(List<ItemOrdemCompra> itens) {
        for (ItemOrdemCompra it: itens) {
            putQuantidadeTotal(it);
            putValorProduto(it);
            putValorTotal(it);
        }
    }

    private void putQuantidadeTotal(ItemOrdemCompra it) {

        double qtd = 0;
        // Unlike getQuantidadeTotal, this loop has no null check, so each item needs a grade list.
        // The sum overwrites quantidadeTotal.
        for (GradeItemOrdemCompra g: it.getGradeItemOrdemCompra()) {
            qtd = qtd + g.getQuantidade();
        }
        it.setQuantidadeTotal(qtd);
    }

    private void putValorProduto(ItemOrdemCompra item) {
        // Sets the whole value as product value, even for service items.
        item.setVrProduto(item.getValorUnitario() * item.getQuantidadeTotal());
    }

    private void putValorTotal(ItemOrdemCompra item) {
        // The total is written only when the fiscal record exists. It covers product value net of
        // discount plus freight, insurance and expenses, leaving out IPI and ICMS ST, which the
        // full calculation adds.
        if (item.getItemOrdemCompraLF() != null) {
            Double valorTotal = item.getVrProduto() - item.getValorDesconto() + item.getValorFrete() + item.getVrSeguro() + item.getValorDespAcessoria();
            item.getItemOrdemCompraLF().setValorTotal(valorTotal);
        }
    }
}
