/*
 * Maps one LIBERACAO_ORDEM_COMPRA row holding a user, a company, a registration date, an optional
 * mobile identifier and the OrdemCompra rows that point back to it. Those rows are loaded lazily
 * by a separate select, and they are persisted, merged and refreshed along with this record but
 * not removed with it. A Timestamp version column gives optimistic locking, and equals and
 * hashCode rely only on the identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.math.BigInteger;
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LIBERACAO_ORDEM_COMPRA")
@QueryClassFinder(name = "Liberação da Ordem de Compra")
@DinamycReportClass(name = "Liberacao da Ordem de Compra")
public class LiberacaoOrdemCompra implements Serializable {

    private Long identificador;
    private Usuario usuario;
    private List<OrdemCompra> ordemCompra = new ArrayList<OrdemCompra>();
    private Empresa empresa;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    /**
     * Stored in identificador_lib_mobile; nothing in this class reads or sets it beyond the
     * accessors.
     */
    private BigInteger identificadorLibMobile;

    @Override
    public String toString() {
        // Requires a user that has a pessoa; if either is null, this throws NullPointerException
        // instead of returning text.
        return this.getUsuario().getPessoa().getNome();
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof LiberacaoOrdemCompra)) {
            return false;
        }
        LiberacaoOrdemCompra castOther = (LiberacaoOrdemCompra) other;
        // Identifiers are compared without a null fallback, so two unsaved instances, both with
        // null identifiers, compare equal, while a saved and an unsaved one do not.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Matches equals: equal identifiers, including both null, give equal hashes, and the value
        // changes once the identifier is generated.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    /**
     * Annotations on the getters select property access, so the provider works through these
     * accessors and the setters must stay.
     */
    @Id
    @Column(name = "ID_LIBERACAO_ORDEM_COMPRA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_LIBERACAO_ORDEM_COMPRA")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Id. Liberacao da Ordem de Compra")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(final Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Unlike empresa, this uses the default eager fetch, so the user is loaded with the release,
     * as toString needs. The finder entries reach into usuario.pessoa.nome and
     * usuario.identificador.
     */
    @ManyToOne(targetEntity = Usuario.class)
    @JoinColumn(name = "ID_USUARIO")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "usuario.pessoa.nome", name = "Nome Usuário"),
            @QueryFieldFinder(field = "usuario.identificador", name = "Identificador Usuário")})
    @DinamycReportMethods(name = "Usuario")
    @ForeignKey(name = "FK_LIB_ORDEM_COMPRA_USER")
    public Usuario getUsuario() {
        return usuario;
    }

    public void setUsuario(final Usuario usuario) {
        this.usuario = usuario;
    }

    /**
     * Lazy and select-fetched, so the list must be read inside an open session or Hibernate raises
     * LazyInitializationException. The JPA and Hibernate cascade sets both cover save, merge and
     * refresh but not removal. The OrdemCompra side's liberacaoOrdemCompra owns the key, so adding
     * an order here alone does not link it.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "liberacaoOrdemCompra", cascade = {CascadeType.MERGE,
            CascadeType.PERSIST, CascadeType.REFRESH})
    @Cascade(value = {org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE,
            org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST})
    @Fetch(value = FetchMode.SELECT)
    @DinamycReportMethods(name = "Ordem de Compra")
    public List<OrdemCompra> getOrdemCompra() {
        return ordemCompra;
    }

    public void setOrdemCompra(final List<OrdemCompra> ordemCompra) {
        this.ordemCompra = ordemCompra;
    }

    /**
     * Lazy, so the company stays an uninitialised proxy until it is first accessed inside a
     * session.
     */
    @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_LIB_ORDEM_COMPRA_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(final Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * Stored as a date only; the time of day is discarded.
     */
    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro")})
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(final Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * As the version attribute, Hibernate sets this timestamp on each update and rejects an update
     * whose value no longer matches the stored row; a value assigned by hand takes part in that
     * check.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO", nullable = false)
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(final Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Column(name = "identificador_lib_mobile", scale = 18, precision = 0)
    @DinamycReportMethods(name = "Identificador Lib Mobile")
    public BigInteger getIdentificadorLibMobile() {
        return identificadorLibMobile;
    }

    public void setIdentificadorLibMobile(BigInteger identificadorLibMobile) {
        this.identificadorLibMobile = identificadorLibMobile;
    }

}
