/*
 * Holds the state of one return generation in three parts: the list of origin documents, a Params
 * object with the settings of the invoice to create, and an Out object for the results. The outer
 * fields start as an empty ArrayList, a new Params and a new Out. A fresh instance can therefore
 * be filled through getNotasOrigem(), getParams() and getOut() without null checks. The getters
 * hand out the live objects, so changes made through them land in this instance. The setters store
 * whatever they are given, null included, and nothing here validates the parts or links them to
 * each other.
 */
package com.touchcomp.basementorservice.components.devolucaocomprasvendas.model;

import com.touchcomp.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumento;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.ClassificacaoVendas;
import selverio.model.vo.CondicoesPagamento;
import selverio.model.vo.Empresa;
import selverio.model.vo.ModeloDocFiscal;
import selverio.model.vo.NaturezaOperacao;
import selverio.model.vo.NotaFiscalPropria;
import selverio.model.vo.NotaFiscalTerceiros;
import selverio.model.vo.PlanoConta;
import selverio.model.vo.SituacaoDocumento;
import selverio.model.vo.UnidadeFatCliente;
import selverio.model.vo.UnidadeFatFornecedor;

/**
 * A sales or purchase return: the origin documents and items being returned (notasOrigem), the
 * parameters of the return invoice to generate (params) and what the generation produced (out).
 */
public class VODevolucaoComprasVendas {

    /**
     * Parameters of the return invoice and of its titles and accounting.
     */
    public static class Params {

        /**
         * Options in this class are Short flags rather than booleans. They start null and are
         * stored without any check on their value, so a reader must treat null as a case of its
         * own.
         */
        private Short calcularSTDespAcessorias;
        private CentroEstoque centroEstoque;
        /**
         * The access key is kept as plain text; neither its length nor its characters are checked
         * here.
         */
        private String chaveNFe;
        private ClassificacaoVendas classificacaoVendas;
        private CondicoesPagamento condicoesPagamento;
        /**
         * The three dates start null and are independent of each other. Nothing here keeps
         * emission before entry/exit or derives the competence date from the others.
         */
        private Date dataCompetencia;
        private Date dataEmissao;
        private Date dataEntradaSaida;
        private Short faturadoSuframa;
        /**
         * This flag pairs with planoContaCredito and planoContaDebito below. This class does not
         * require the accounts to be set when the flag is set, and it does not clear them when the
         * flag is not set.
         */
        private Short informarPlanosConta;
        private ModeloDocFiscal modeloDocFiscal;
        private Short naoGerarLancAdicional;
        private NaturezaOperacao naturezaOperacao;
        /**
         * Number and series (serie below) are separate fields. Nothing here checks that the pair
         * is filled together or is unique.
         */
        private Integer numeroNota;
        /**
         * The installments are held as a single String, which this class never parses or checks.
         */
        private String parcelas;
        private PlanoConta planoContaCredito;
        private PlanoConta planoContaDebito;
        /**
         * There is one flag per tax (ICMS, IPI, PIS/COFINS), so each tax can be set on its own,
         * independent of the other two.
         */
        private Short respeitarAliquotaIcmsDevolucao;
        private Short respeitarAliquotaIpiDevolucao;
        private Short respeitarAliquotaPisCofinsDevolucao;
        private Short respeitarPlanoContaClienteFornecedor;
        private String serie;
        private SituacaoDocumento situacaoDocumento;
        private String suframa;
        /**
         * The customer unit and the supplier unit (below) can both be held at once. Nothing here
         * makes them exclusive, so the caller decides which side of the return applies.
         */
        private UnidadeFatCliente unidadeFatCliente;
        private UnidadeFatFornecedor unidadeFatFornecedor;

        public Short getCalcularSTDespAcessorias() {
            return calcularSTDespAcessorias;
        }

        public void setCalcularSTDespAcessorias(Short calcularSTDespAcessorias) {
            this.calcularSTDespAcessorias = calcularSTDespAcessorias;
        }

        public CentroEstoque getCentroEstoque() {
            return centroEstoque;
        }

        public void setCentroEstoque(CentroEstoque centroEstoque) {
            this.centroEstoque = centroEstoque;
        }

        public String getChaveNFe() {
            return chaveNFe;
        }

        public void setChaveNFe(String chaveNFe) {
            this.chaveNFe = chaveNFe;
        }

        public ClassificacaoVendas getClassificacaoVendas() {
            return classificacaoVendas;
        }

        public void setClassificacaoVendas(ClassificacaoVendas classificacaoVendas) {
            this.classificacaoVendas = classificacaoVendas;
        }

        public CondicoesPagamento getCondicoesPagamento() {
            return condicoesPagamento;
        }

        public void setCondicoesPagamento(CondicoesPagamento condicoesPagamento) {
            this.condicoesPagamento = condicoesPagamento;
        }

        public Date getDataCompetencia() {
            return dataCompetencia;
        }

        public void setDataCompetencia(Date dataCompetencia) {
            this.dataCompetencia = dataCompetencia;
        }

        public Date getDataEmissao() {
            return dataEmissao;
        }

        public void setDataEmissao(Date dataEmissao) {
            this.dataEmissao = dataEmissao;
        }

        public Date getDataEntradaSaida() {
            return dataEntradaSaida;
        }

        public void setDataEntradaSaida(Date dataEntradaSaida) {
            this.dataEntradaSaida = dataEntradaSaida;
        }

        public Short getFaturadoSuframa() {
            return faturadoSuframa;
        }

        public void setFaturadoSuframa(Short faturadoSuframa) {
            this.faturadoSuframa = faturadoSuframa;
        }

        public Short getInformarPlanosConta() {
            return informarPlanosConta;
        }

        public void setInformarPlanosConta(Short informarPlanosConta) {
            this.informarPlanosConta = informarPlanosConta;
        }

        public ModeloDocFiscal getModeloDocFiscal() {
            return modeloDocFiscal;
        }

        public void setModeloDocFiscal(ModeloDocFiscal modeloDocFiscal) {
            this.modeloDocFiscal = modeloDocFiscal;
        }

        public Short getNaoGerarLancAdicional() {
            return naoGerarLancAdicional;
        }

        public void setNaoGerarLancAdicional(Short naoGerarLancAdicional) {
            this.naoGerarLancAdicional = naoGerarLancAdicional;
        }

        public NaturezaOperacao getNaturezaOperacao() {
            return naturezaOperacao;
        }

        public void setNaturezaOperacao(NaturezaOperacao naturezaOperacao) {
            this.naturezaOperacao = naturezaOperacao;
        }

        public Integer getNumeroNota() {
            return numeroNota;
        }

        public void setNumeroNota(Integer numeroNota) {
            this.numeroNota = numeroNota;
        }

        public String getParcelas() {
            return parcelas;
        }

        public void setParcelas(String parcelas) {
            this.parcelas = parcelas;
        }

        public PlanoConta getPlanoContaCredito() {
            return planoContaCredito;
        }

        public void setPlanoContaCredito(PlanoConta planoContaCredito) {
            this.planoContaCredito = planoContaCredito;
        }

        public PlanoConta getPlanoContaDebito() {
            return planoContaDebito;
        }

        public void setPlanoContaDebito(PlanoConta planoContaDebito) {
            this.planoContaDebito = planoContaDebito;
        }

        public Short getRespeitarAliquotaIcmsDevolucao() {
            return respeitarAliquotaIcmsDevolucao;
        }

        public void setRespeitarAliquotaIcmsDevolucao(Short respeitarAliquotaIcmsDevolucao) {
            this.respeitarAliquotaIcmsDevolucao = respeitarAliquotaIcmsDevolucao;
        }

        public Short getRespeitarAliquotaIpiDevolucao() {
            return respeitarAliquotaIpiDevolucao;
        }

        public void setRespeitarAliquotaIpiDevolucao(Short respeitarAliquotaIpiDevolucao) {
            this.respeitarAliquotaIpiDevolucao = respeitarAliquotaIpiDevolucao;
        }

        public Short getRespeitarAliquotaPisCofinsDevolucao() {
            return respeitarAliquotaPisCofinsDevolucao;
        }

        public void setRespeitarAliquotaPisCofinsDevolucao(Short respeitarAliquotaPisCofinsDevolucao) {
            this.respeitarAliquotaPisCofinsDevolucao = respeitarAliquotaPisCofinsDevolucao;
        }

        public Short getRespeitarPlanoContaClienteFornecedor() {
            return respeitarPlanoContaClienteFornecedor;
        }

        public void setRespeitarPlanoContaClienteFornecedor(Short respeitarPlanoContaClienteFornecedor) {
            this.respeitarPlanoContaClienteFornecedor = respeitarPlanoContaClienteFornecedor;
        }

        public String getSerie() {
            return serie;
        }

        public void setSerie(String serie) {
            this.serie = serie;
        }

        public SituacaoDocumento getSituacaoDocumento() {
            return situacaoDocumento;
        }

        public void setSituacaoDocumento(SituacaoDocumento situacaoDocumento) {
            this.situacaoDocumento = situacaoDocumento;
        }

        public String getSuframa() {
            return suframa;
        }

        public void setSuframa(String suframa) {
            this.suframa = suframa;
        }

        public UnidadeFatCliente getUnidadeFatCliente() {
            return unidadeFatCliente;
        }

        public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
            this.unidadeFatCliente = unidadeFatCliente;
        }

        public UnidadeFatFornecedor getUnidadeFatFornecedor() {
            return unidadeFatFornecedor;
        }

        public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
            this.unidadeFatFornecedor = unidadeFatFornecedor;
        }
    }

    /**
     * What the return generated: the invoice (own or received), the account and company of the
     * titles and the credit left to the person.
     */
    public static class Out {

        /**
         * The own-invoice and received-invoice slots are separate. Both start null, and setting
         * one does not clear the other.
         */
        private NotaFiscalPropria notaPropriaGerada;
        private NotaFiscalTerceiros notaTerceirosGerada;
        /**
         * The account and company of the titles start null and are filled independently of the
         * generated invoices.
         */
        private PlanoConta planoConta;
        private Empresa empresa;
        /**
         * Null means the credit was never set, which is distinct from a credit of 0.
         */
        private Double valorCredito;

        public NotaFiscalPropria getNotaPropriaGerada() {
            return notaPropriaGerada;
        }

        public void setNotaPropriaGerada(NotaFiscalPropria notaPropriaGerada) {
            this.notaPropriaGerada = notaPropriaGerada;
        }

        public NotaFiscalTerceiros getNotaTerceirosGerada() {
            return notaTerceirosGerada;
        }

        public void setNotaTerceirosGerada(NotaFiscalTerceiros notaTerceirosGerada) {
            this.notaTerceirosGerada = notaTerceirosGerada;
        }

        public PlanoConta getPlanoConta() {
            return planoConta;
        }

        public void setPlanoConta(PlanoConta planoConta) {
            this.planoConta = planoConta;
        }

        public Empresa getEmpresa() {
            return empresa;
        }

        public void setEmpresa(Empresa empresa) {
            this.empresa = empresa;
        }

        public Double getValorCredito() {
            return valorCredito;
        }

        public void setValorCredito(Double valorCredito) {
            this.valorCredito = valorCredito;
        }
    }

    /**
     * Starts as a mutable ArrayList so that documents can be added through getNotasOrigem().
     * setNotasOrigem replaces the list object itself and keeps whatever list the caller passes,
     * unmodifiable or null included.
     */
    private List<VODocumento> notasOrigem = new ArrayList<>();
    /**
     * setParams replaces this object as a whole; references taken earlier from getParams() keep
     * pointing at the old one.
     */
    private Params params = new Params();
    private Out out = new Out();
    /**
     * Unlike the three fields above, this one starts null, so the direction must be set explicitly
     * before anyone reads it.
     */
    private Short pagRec;

    /**
     * Returns the stored list itself, so adding to it or removing from it changes this instance.
     */
    public List<VODocumento> getNotasOrigem() {
        return notasOrigem;
    }

    public void setNotasOrigem(List<VODocumento> notasOrigem) {
        this.notasOrigem = notasOrigem;
    }

    public Params getParams() {
        return params;
    }

    /**
     * Accepts null, after which getParams() returns null and callers chaining getParams().getX()
     * fail.
     */
    public void setParams(Params params) {
        this.params = params;
    }

    public Out getOut() {
        return out;
    }

    /**
     * Accepts null in the same way as setParams, which breaks callers that chain through getOut().
     */
    public void setOut(Out out) {
        this.out = out;
    }

    /**
     * Direction of the titles of the return: 1 receivable, 0 payable.
     */
    public Short getPagRec() {
        return pagRec;
    }

    /**
     * Stores any Short as given, null included; values other than 0 and 1 are not rejected.
     */
    public void setPagRec(Short pagRec) {
        this.pagRec = pagRec;
    }
}
