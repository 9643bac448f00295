/*
 * Maps AUTORIZACAO_RETIRADA as a JPA entity: a numbered record tied to an Empresa, an operation
 * type, a ConjuntoTransportador and four UnidadeFatTransporte parties, plus its product lines and
 * its baixa records. All mapping annotations sit on getters, so the provider uses property access
 * through each getter/setter pair. Product lines are saved together with the parent through
 * cascading, while baixa records are only read through the inverse side. Equality and hashing use
 * only the generated identificador, and toString shows numeroAR.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;

/**
 * The UNQ1_AUTORIZACAO_RETIRADA constraint makes the database reject a second row with the same
 * NUMERO_AR, so saving a repeated numeroAR fails at flush or commit, not when the setter is
 * called.
 */
@Entity
@Table(name = "AUTORIZACAO_RETIRADA", uniqueConstraints = @UniqueConstraint(name = "UNQ1_AUTORIZACAO_RETIRADA", columnNames = {"NUMERO_AR"}))
@DinamycReportClass(name = "Autorização Retirada")
public class AutorizacaoRetirada implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Long numeroAR;
    private Date dataAR;
    private TipoOperacaoAutorizacaoRetirada tipoOperacaoAR;
    private ConjuntoTransportador conjuntoTransportador;
    private UnidadeFatTransporte contratante;
    private UnidadeFatTransporte remetente;
    private UnidadeFatTransporte destinatario;
    private UnidadeFatTransporte consignatario;
    // Both lists start empty rather than null, so callers can add items to a new authorization
    // before it is saved; calling a setter with null replaces that empty list.
    private List<AutorizacaoRetiradaProduto> produtos = new ArrayList<AutorizacaoRetiradaProduto>();
    private List<BaixaAutorizacaoRetirada> baixaAutorizacaoRetirada = new ArrayList<BaixaAutorizacaoRetirada>();

    // Assigned from GEN_AUTORIZACAO_RETIRADA when the entity is persisted and null before that,
    // which matters for equals and hashCode below.
    @Id
    @Column(name = "ID_AUTORIZACAO_RETIRADA")
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_AUTORIZACAO_RETIRADA")
    @QueryFieldsFinder(
            fields = {
                @QueryFieldFinder(field = "identificador", name = "Identificador")
            }
    )
    @DinamycReportMethods(name = "Autorizacao Retirada")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    // TemporalType.DATE stores only the calendar date, so any time of day set here is lost once
    // the entity is reloaded; dataAR below behaves the same way.
    @Column(name = "DATA_CADASTRO")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    // @Version makes this timestamp the optimistic-lock value: the provider sets it on each update
    // and fails any update whose stored value no longer matches the one loaded, so two concurrent
    // edits cannot both commit.
    @Version
    @Column(name = "DATA_ATUALIZACAO")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    @DinamycReportMethods(name = "Empresa")
    @org.hibernate.annotations.ForeignKey(name = "FK_aut_retirada_empresa")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @Column(name = "NUMERO_AR")
    @QueryFieldsFinder(
            fields = {
                @QueryFieldFinder(field = "numeroAR", name = "Numero AR")
            })
    @DinamycReportMethods(name = "Numero AR")
    public Long getNumeroAR() {
        return numeroAR;
    }

    public void setNumeroAR(Long numeroAR) {
        this.numeroAR = numeroAR;
    }

    @Column(name = "DATA_AR")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(
            fields = {
                @QueryFieldFinder(field = "dataAR", name = "Data AR")
            })
    @DinamycReportMethods(name = "Data AR")
    public Date getDataAR() {
        return dataAR;
    }

    public void setDataAR(Date dataAR) {
        this.dataAR = dataAR;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoOperacaoAutorizacaoRetirada.class)
    @JoinColumn(name = "ID_TIPO_OPERACA_AR")
    @QueryFieldsFinder(
            fields = {
                @QueryFieldFinder(field = "tipoOperacaoAR.descricao", name = "Tipo de Operação AR")
            })
    @DinamycReportMethods(name = "Tipo de Operacao AR")
    @org.hibernate.annotations.ForeignKey(name = "FK_aut_retirada_tp_op_ar")
    public TipoOperacaoAutorizacaoRetirada getTipoOperacaoAR() {
        return tipoOperacaoAR;
    }

    public void setTipoOperacaoAR(TipoOperacaoAutorizacaoRetirada tipoOperacaoAR) {
        this.tipoOperacaoAR = tipoOperacaoAR;
    }

    // The two finder entries are dotted property paths that start at this entity, letting searches
    // match on the driver's name and on the aggregated carrier's name, both reached through the
    // same ConjuntoTransportador.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ConjuntoTransportador.class)
    @JoinColumn(name = "ID_CONJUNTO_TRANPORTADOR")
    @QueryFieldsFinder(
            fields = {
                @QueryFieldFinder(field = "conjuntoTransportador.motorista.pessoa.nome", name = "Motorista"),
                @QueryFieldFinder(field = "conjuntoTransportador.transportadorAgregado.pessoa.nome", name = "Conjunto Transportador")
            })
    @DinamycReportMethods(name = "Conjunto Transportador")
    @org.hibernate.annotations.ForeignKey(name = "FK_aut_retirada_conj_transp")
    public ConjuntoTransportador getConjuntoTransportador() {
        return conjuntoTransportador;
    }

    public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
        this.conjuntoTransportador = conjuntoTransportador;
    }

    // The four parties share the UnidadeFatTransporte type but use separate join columns, and each
    // finder path reaches the party's name through pessoaTransporte.pessoa.nome.
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatTransporte.class)
    @JoinColumn(name = "ID_CONTRATANTE")
    @QueryFieldsFinder(
            fields = {
                @QueryFieldFinder(field = "contratante.pessoaTransporte.pessoa.nome", name = "Contratante")
            })
    @DinamycReportMethods(name = "Contratante")
    @org.hibernate.annotations.ForeignKey(name = "FK_aut_retirada_contratante")
    public UnidadeFatTransporte getContratante() {
        return contratante;
    }

    public void setContratante(UnidadeFatTransporte contratante) {
        this.contratante = contratante;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatTransporte.class)
    @JoinColumn(name = "ID_REMETENTE")
    @QueryFieldsFinder(
            fields = {
                @QueryFieldFinder(field = "remetente.pessoaTransporte.pessoa.nome", name = "Remente")
            })
    @DinamycReportMethods(name = "Remente")
    @org.hibernate.annotations.ForeignKey(name = "FK_aut_retirada_remetente")
    public UnidadeFatTransporte getRemetente() {
        return remetente;
    }

    public void setRemetente(UnidadeFatTransporte remetente) {
        this.remetente = remetente;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatTransporte.class)
    @JoinColumn(name = "ID_DESTINATARIO")
    @QueryFieldsFinder(
            fields = {
                @QueryFieldFinder(field = "destinatario.pessoaTransporte.pessoa.nome", name = "Destinatário")
            })
    @DinamycReportMethods(name = "Destinatário")
    @org.hibernate.annotations.ForeignKey(name = "FK_aut_retirada_destinatario")
    public UnidadeFatTransporte getDestinatario() {
        return destinatario;
    }

    public void setDestinatario(UnidadeFatTransporte destinatario) {
        this.destinatario = destinatario;
    }

    @ManyToOne(fetch = FetchType.LAZY, targetEntity = UnidadeFatTransporte.class)
    @JoinColumn(name = "ID_CONSIGNATARIO")
    @QueryFieldsFinder(
            fields = {
                @QueryFieldFinder(field = "consignatario.pessoaTransporte.pessoa.nome", name = "Consignatário")
            })
    @DinamycReportMethods(name = "Consignatário")
    @org.hibernate.annotations.ForeignKey(name = "FK_aut_retirada_consignatario")
    public UnidadeFatTransporte getConsignatario() {
        return consignatario;
    }

    public void setConsignatario(UnidadeFatTransporte consignatario) {
        this.consignatario = consignatario;
    }

    // mappedBy puts the foreign key on AutorizacaoRetiradaProduto.autorizacaoRetirada, so a line
    // added here is stored with its link only if that field also points back at this
    // authorization. The JPA cascade ALL, together with the Hibernate MERGE, SAVE_UPDATE and
    // PERSIST cascades, makes saving the parent save its lines.
    @OneToMany(targetEntity = AutorizacaoRetiradaProduto.class, cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "autorizacaoRetirada")
    @Cascade({org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.PERSIST})
    @DinamycReportMethods(name = "Produtos")
    public List<AutorizacaoRetiradaProduto> getProdutos() {
        return produtos;
    }

    public void setProdutos(List<AutorizacaoRetiradaProduto> produtos) {
        this.produtos = produtos;
    }

    // Inverse side with no cascade: BaixaAutorizacaoRetirada rows must be saved on their own, and
    // changes made to this list are not written to the database. The list reflects only the rows
    // whose autorizacaoRetirada points here.
    @OneToMany(mappedBy = "autorizacaoRetirada", fetch = FetchType.LAZY, targetEntity = BaixaAutorizacaoRetirada.class)
    @DinamycReportMethods(name = "Baixa Autorizacao Retirada")
    public List<BaixaAutorizacaoRetirada> getBaixaAutorizacaoRetirada() {
        return baixaAutorizacaoRetirada;
    }

    public void setBaixaAutorizacaoRetirada(List<BaixaAutorizacaoRetirada> baixaAutorizacaoRetirada) {
        this.baixaAutorizacaoRetirada = baixaAutorizacaoRetirada;
    }

    @Override
    public String toString() {
        // Returns "null" while numeroAR is unset.
        return String.valueOf(this.numeroAR);
    }

    @Override
    public boolean equals(Object other) {
        // A null argument is also rejected, since instanceof is false for null.
        if (!(other instanceof AutorizacaoRetirada)) {
            return false;
        }
        final AutorizacaoRetirada castOther = (AutorizacaoRetirada) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals. The hash changes when the id is assigned on
        // persist, so an instance put in a HashSet before saving may not be found there
        // afterwards.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
