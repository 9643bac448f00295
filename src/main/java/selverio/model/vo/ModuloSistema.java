/*
 * Maps rows of modulo_sistema to a JPA entity whose getters carry the mappings. Each record may
 * point to one NodoModulo and one ClassificacaoModulo, and owns an ordered list of NodoModuloOrder
 * entries that hold the foreign key back to it. Cascades on the node and on the list carry saves
 * and deletes of a module through to those rows, and entries dropped from the list are deleted.
 * Equality and hashing rest only on the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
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
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "modulo_sistema")
@QueryClassFinder(name = "modulo_sistema")
@DinamycReportClass(name = "Modulo Sistema")
public class ModuloSistema implements Serializable {

    private Long identificador;

    private String descricao;

    private Date dataCadastro;

    private Timestamp dataAtualizacao;

    private NodoModulo nodoModChild;

    private String observacao;

    /**
     * Starts at 0.0 because its column is declared not null, so a new module can be saved without
     * setting it.
     */
    private Double tempoTreinamento = 0.0;

    private ClassificacaoModulo classificacaoModulo;

    /**
     * Starts as an empty list so entries can be added to a new module before it is saved, without
     * a null check.
     */
    private List<NodoModuloOrder> nodoModuloOrder = new ArrayList<>();

    /**
     * JPA needs this no-argument constructor to instantiate the entity when loading rows.
     */
    public ModuloSistema() {

    }

    /**
     * Identifiers come from the GEN_modulo_sistema sequence and stay null until the module is
     * persisted.
     */
    @Id
    @Column(name = "ID_modulo_sistema")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_modulo_sistema")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
    @DinamycReportMethods(name = "Id. Modulo Sistema")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 200)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Cascade ALL carries persist, merge and delete of this module through to the linked node, so
     * deleting a module also deletes its node; the node is fetched lazily on first access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_nodo_mod_child")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Nodo Modulo Child")
    @ForeignKey(name = "FK_MODULO_SISTEMA_NOD_MOD_CH")
    public NodoModulo getNodoModChild() {
        return nodoModChild;
    }

    public void setNodoModChild(NodoModulo nodoModChild) {
        this.nodoModChild = nodoModChild;
    }

    /**
     * Joins identifier and description with " - ", so identifier 12 and description X give "12 -
     * X"; an unsaved module shows null as its number.
     */
    @Override
    public String toString() {
        return this.getIdentificador() + " - " + this.descricao;
    }

    /**
     * Only identifiers are compared, so two unsaved modules, both with a null identifier, compare
     * equal.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ModuloSistema)) {
            return false;
        }
        ModuloSistema castOther = (ModuloSistema) other;
        if (castOther == null) {
            return false;
        }

        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    @DinamycReportMethods(name = "Observacao")
    @Column(name = "OBSERVACAO", length = 5000)
    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Fetched eagerly, the ManyToOne default; its description is offered to the query finder
     * through the classificacaoModulo.descricao path.
     */
    @ManyToOne
    @JoinColumn(name = "id_classificacao_modulo")
    @DinamycReportMethods(name = "Classificacao Modulo")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "classificacaoModulo.descricao", name = "Classificacao Modulo") })
    @ForeignKey(name = "FK_MODULO_SISTEMA_CLAS_MODULO")
    public ClassificacaoModulo getClassificacaoModulo() {
        return classificacaoModulo;
    }

    public void setClassificacaoModulo(ClassificacaoModulo classificacaoModulo) {
        this.classificacaoModulo = classificacaoModulo;
    }

    /**
     * The NodoModuloOrder side owns this relation through its moduloSistema property, so each
     * entry must point back to this module for the link to be stored. Rows load sorted by their
     * indice property, and entries removed from the list are deleted on flush.
     */
    @OneToMany(mappedBy = "moduloSistema")
    @Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Recursos Modulo")
    @OrderBy(value = "indice")
    public List<NodoModuloOrder> getNodoModuloOrder() {
        return nodoModuloOrder;
    }

    /**
     * With delete-orphan, Hibernate tracks the collection instance it loaded; on a managed module,
     * clearing and refilling the current list keeps that tracking, while swapping in a new list
     * object can make the flush fail.
     */
    public void setNodoModuloOrder(List<NodoModuloOrder> nodoModuloOrder) {
        this.nodoModuloOrder = nodoModuloOrder;
    }

    @Column(name = "tempo_treinamento", scale = 15, precision = 2, nullable = false)
    @DinamycReportMethods(name = "Tempo Treinamento")
    public Double getTempoTreinamento() {
        return tempoTreinamento;
    }

    public void setTempoTreinamento(Double tempoTreinamento) {
        this.tempoTreinamento = tempoTreinamento;
    }
}
