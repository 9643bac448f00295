/*
 * Maps one LIBERACAO_NEC_COMPRA row to a JPA entity holding the company, the releasing user, the
 * registration date and the LiberacaoNecCompraItem rows that belong to it. The item list mirrors
 * each item's liberacaoNecCompra reference, and cascading carries saves and deletes of this record
 * down to its items. Equality and hashing follow the generated identifier once it exists.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "LIBERACAO_NEC_COMPRA")
@QueryClassFinder(name = "Liberacao Necessidade de Compra")
@DinamycReportClass(name = "Liberacao Necessidade de Compra")
public class LiberacaoNecCompra implements Serializable {

    /**
     * Filled from the GEN_LIBERACAO_NEC_COMPRA sequence on persist and null until then, which
     * changes how equals compares two records.
     */
    private Long identificador;
    private Date dataCadastro;
    private Empresa empresa;
    private Usuario usuarioLiberacao;
    /**
     * Starts as an empty list so a new record can collect items before its first save.
     */
    private List<LiberacaoNecCompraItem> itensLiberacao = new ArrayList<LiberacaoNecCompraItem>();

    /**
     * Mapping annotations sit on the getters, so the provider reads and writes state through these
     * accessors rather than through the fields.
     */
    @Id
    @Column(name = "ID_LIBERACAO_NEC_COMPRA")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_LIBERACAO_NEC_COMPRA")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * TemporalType.DATE stores only the calendar date, so any time of day set here is lost after a
     * reload.
     */
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    @Temporal(javax.persistence.TemporalType.DATE)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro")})
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @ManyToOne
    @DinamycReportMethods(name = "Empresa")
    @JoinColumn(name = "id_empresa")
    @ForeignKey(name = "FK_LIBERACAO_NEC_COMPRA_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    @ManyToOne
    @DinamycReportMethods(name = "Usuario Liberacao")
    @JoinColumn(name = "id_usuario_liberacao")
    @ForeignKey(name = "FK_LIBERACAO_NEC_COMPRA_USER")
    public Usuario getUsuarioLiberacao() {
        return usuarioLiberacao;
    }

    public void setUsuarioLiberacao(Usuario usuarioLiberacao) {
        this.usuarioLiberacao = usuarioLiberacao;
    }

    /**
     * Because the list is mapped by the item's liberacaoNecCompra property, an added item also
     * needs setLiberacaoNecCompra(this), or its id_lib_necessidade_compra column stays empty.
     * Orphan deletion removes from the database any item taken out of this list when the record is
     * flushed, so changes go through the returned list.
     */
    @OneToMany(mappedBy = "liberacaoNecCompra")
    @Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Itens da Liberacao")
    public List<LiberacaoNecCompraItem> getItensLiberacao() {
        return itensLiberacao;
    }

    public void setItensLiberacao(List<LiberacaoNecCompraItem> itensLiberacao) {
        this.itensLiberacao = itensLiberacao;
    }

    @Override
    public String toString() {
        // With identifier 12 and no user this yields "Liberação numero: 12"; a null identifier
        // prints as "null". When a user is present, the person's name follows the number, and the
        // user must have a pessoa for getNome to be reached.
        StringBuilder sb = new StringBuilder();
        sb.append("Liberação numero: ").append(identificador);
        if (usuarioLiberacao != null) {
            sb.append("Usuário: ").append(usuarioLiberacao.getPessoa().getNome());
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof LiberacaoNecCompra)) {
            return false;
        }
        LiberacaoNecCompra castOther = (LiberacaoNecCompra) other;
        // If either identifier is still null, the comparison falls back to object identity, so two
        // unsaved records differ; otherwise records with the same identifier are equal.
        return ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) ? super.equals(other) : new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes only the identifier, so the value changes when persisting assigns it, and an
        // unsaved record placed in a hash set may not be found there afterwards.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
