/*
 * Persistent record that pairs a classe string and a descricao with one
 * BusinessIntelligenceObjetos, and owns three child lists of CheckNodeBI, WhereNodeBI and
 * OrderNodeBI nodes. Hibernate reads the mapping from the getters because @Id sits on
 * getIdentificador, so the private fields carry no annotations. Saves and deletes of this parent
 * cascade to every child list. Equality uses identificador once both sides have one and falls back
 * to classe otherwise. A plain String is matched against classe.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.IndexColumn;

@Entity
@Table(name = "classe_modelo_bi")
@DinamycReportClass(name = "Classe Modelo BI")
public class ClasseModeloBI implements Serializable {

    private Long identificador;

    private String classe;

    private String descricao;

    private BusinessIntelligenceObjetos businessIntelligenceObjetos;

    private List<CheckNodeBI> nodosSelecao;

    /**
     * This list is created at the field and the other two in the constructor, so all three start
     * empty and are null only if a setter passes null.
     */
    private List<WhereNodeBI> nodosCondicao = new ArrayList<WhereNodeBI>();

    private List<OrderNodeBI> nodosOrdenacao;

    public ClasseModeloBI() {
        this.nodosSelecao = new ArrayList<CheckNodeBI>();
        this.nodosOrdenacao = new ArrayList<OrderNodeBI>();
    }

    @Id
    @Column(name = "ID_classe_modelo_bi")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_classe_modelo_bi")
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @OneToMany(mappedBy = "classeModelo")
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Registro de Origem")
    @IndexColumn(name = "indice")
    public List<CheckNodeBI> getNodosSelecao() {
        return this.nodosSelecao;
    }

    /**
     * On a managed instance, Hibernate tracks orphans on the list it loaded. Change the list
     * returned by the getter in place rather than swapping in a new list object.
     */
    public void setNodosSelecao(List<CheckNodeBI> nodosSelecao) {
        this.nodosSelecao = nodosSelecao;
    }

    @DinamycReportMethods(name = "Classe")
    @Column(name = "CLASSE", length = 2000)
    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 500)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Override
    public String toString() {
        return this.descricao;
    }

    @Override
    public boolean equals(Object other) {
        if ((other == null)) {
            return false;
        } else if (other instanceof ClasseModeloBI) {
            ClasseModeloBI castOther = (ClasseModeloBI) other;
            // Ids 7 and 7 give true whatever classe holds. If either id is null, control falls to
            // the classe test below. There "Pedido" matches "PEDIDO", and a null classe on the
            // other side never matches.
            if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
                return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
            } else {
                // An instance with neither an id nor a classe equals only itself.
                return this == castOther || (this.getClasse() != null && this.getClasse().equalsIgnoreCase(castOther.getClasse()));
            }
        } else if (other instanceof String) {
            // The String is compared with classe case-sensitively, so "Pedido" matches classe
            // "Pedido" but not "pedido".
            String castOther = (String) other;
            return new EqualsBuilder().append(this.getClasse(), castOther).isEquals();
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The hash comes from identificador alone. With HashCodeBuilder's seed 17 and multiplier
        // 37, id 5 gives 17*37+5 = 634 and a null id gives 629.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }

    /**
     * Same cascade and ownership rules as the selection nodes, but there is no index column, so
     * the list order is not stored.
     */
    @OneToMany(mappedBy = "classeModelo")
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Condicao")
    public List<WhereNodeBI> getNodosCondicao() {
        return this.nodosCondicao;
    }

    public void setNodosCondicao(List<WhereNodeBI> nodosCondicao) {
        this.nodosCondicao = nodosCondicao;
    }

    @OneToMany(mappedBy = "classeModelo")
    @Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
    @DinamycReportMethods(name = "Ordenacao")
    public List<OrderNodeBI> getNodosOrdenacao() {
        return this.nodosOrdenacao;
    }

    public void setNodosOrdenacao(List<OrderNodeBI> nodosOrdenacao) {
        this.nodosOrdenacao = nodosOrdenacao;
    }

    @OneToOne
    @JoinColumn(name = "id_bussiness_intel_obj")
    @DinamycReportMethods(name = "Business Intelligence Objetos")
    @ForeignKey(name = "FK_class_mod_bi_bus_int_ob")
    public BusinessIntelligenceObjetos getBusinessIntelligenceObjetos() {
        return businessIntelligenceObjetos;
    }

    public void setBusinessIntelligenceObjetos(BusinessIntelligenceObjetos businessIntelligenceObjetos) {
        this.businessIntelligenceObjetos = businessIntelligenceObjetos;
    }

}
