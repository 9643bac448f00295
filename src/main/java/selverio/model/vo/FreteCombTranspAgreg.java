/*
 * Maps frete_comb_transp_agreg as a JPA entity holding a freight value, an origin code, a note,
 * registration and launch dates, and links to the company, carrier set, carrier, Cte and Rps. The
 * mapping sits on the getters, and the update timestamp serves as the optimistic-lock version. The
 * payment link is held by FreteCombPagtoTranspAgregado, which owns the foreign key, while this
 * side only reads it back. Equality and hashing use only the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "frete_comb_transp_agreg")
@QueryClassFinder(name = "Frete Combinado Transportador Agregado")
@DinamycReportClass(name = "Pre RPS Transporte")
public class FreteCombTranspAgreg implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Date dataLancamento;
    private ConjuntoTransportador conjuntoTransportador;
    private TransportadorAgregado transportadorAgregado;
    private Cte cte;
    private Rps rps;
    /**
     * Defaults to 0.0 to match the non-null valor_frete column, so a new record can be saved
     * before a value is set.
     */
    private Double valorFrete = 0.0;
    private String observacao;
    /**
     * Starts at 0 so tipo_origem_frete gets a value on insert even when the setter is never
     * called.
     */
    private Short tipoOrigemFrete = 0;
    /**
     * This is the inverse side of the one-to-one owned by FreteCombPagtoTranspAgregado, so setting
     * only this field writes nothing to the database.
     */
    private FreteCombPagtoTranspAgregado freteCombPagtoAgregado;

    /**
     * The key comes from GEN_frete_comb_transp_agreg and is assigned when the entity is persisted.
     */
    @Id
    @Column(name = "ID_frete_comb_transp_agreg")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_frete_comb_transp_agreg", name = "sequence")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCadastro", name = "Data de Cadastro")})
    @DinamycReportMethods(name = "Data de Cadastro")
    public Date getDataCadastro() {
        return this.dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de atualizacao")
    public Timestamp getDataAtualizacao() {
        return this.dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_FRETE_COMB_TRANSP_AGREG_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Column(name = "data_lancamento")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataLancamento", name = "Data de Lancamento")})
    @DinamycReportMethods(name = "Data de Lancamento")
    public Date getDataLancamento() {
        return dataLancamento;
    }

    public void setDataLancamento(Date dataLancamento) {
        this.dataLancamento = dataLancamento;
    }

    /**
     * Unlike the other links, this many-to-one keeps the JPA default eager fetch, so the
     * TransportadorAgregado is loaded together with each FreteCombTranspAgreg.
     */
    @ManyToOne
    @JoinColumn(name = "id_transportador_agregado")
    @DinamycReportMethods(name = "Transportador Agregado")
    @ForeignKey(name = "FK_FRETE_COMB_TRANSP_AGREG_TRAN")
    public TransportadorAgregado getTransportadorAgregado() {
        return transportadorAgregado;
    }

    public void setTransportadorAgregado(TransportadorAgregado transportadorAgregado) {
        this.transportadorAgregado = transportadorAgregado;
    }

    /**
     * Cte and Rps are lazy, and their target types come from the getter return types because no
     * targetEntity is given.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_cte")
    @DinamycReportMethods(name = "Cte")
    @ForeignKey(name = "FK_FRETE_COMB_TRANSP_AGREG_CTE")
    public Cte getCte() {
        return cte;
    }

    public void setCte(Cte cte) {
        this.cte = cte;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_rps")
    @DinamycReportMethods(name = "Rps")
    @ForeignKey(name = "FK_FRETE_COMB_TRANSP_AGREG_RPS")
    public Rps getRps() {
        return rps;
    }

    public void setRps(Rps rps) {
        this.rps = rps;
    }

    @Column(name = "observacao", length = 200)
    @DinamycReportMethods(name = "Observacao")
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FreteCombTranspAgreg))
            return false;
        FreteCombTranspAgreg castOther = (FreteCombTranspAgreg) other;
        // Compares only identificador and ignores all other fields, including the freight value
        // and the dates.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    @Column(name = "valor_frete", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Valor Frete")
    public Double getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(Double valorFrete) {
        this.valorFrete = valorFrete;
    }

    @Column(name = "tipo_origem_frete")
    @DinamycReportMethods(name = "Origem do Frete")
    public Short getTipoOrigemFrete() {
        return tipoOrigemFrete;
    }

    public void setTipoOrigemFrete(Short tipoOrigemFrete) {
        this.tipoOrigemFrete = tipoOrigemFrete;
    }

    /**
     * mappedBy points at the freteComTranspAgreg property of FreteCombPagtoTranspAgregado, so that
     * class's join column decides which payment link is returned.
     */
    @OneToOne(mappedBy = "freteComTranspAgreg", fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Pagamento Transportador Agregado")
    public FreteCombPagtoTranspAgregado getFreteCombPagtoAgregado() {
        return freteCombPagtoAgregado;
    }

    public void setFreteCombPagtoAgregado(FreteCombPagtoTranspAgregado freteCombPagtoAgregado) {
        this.freteCombPagtoAgregado = freteCombPagtoAgregado;
    }

    /**
     * This is a lazy link to the carrier set through id_conjunto_transportador, fetched on first
     * access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_conjunto_transportador")
    @DinamycReportMethods(name = "Conjunto Transportador")
    @ForeignKey(name = "FK_FRETE_COMB_TRANSP_AGREG_CT")
    public ConjuntoTransportador getConjuntoTransportador() {
        return conjuntoTransportador;
    }

    public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
        this.conjuntoTransportador = conjuntoTransportador;
    }
}
