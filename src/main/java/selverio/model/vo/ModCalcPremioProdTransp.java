/*
 * Persists a calculation model for a transport production bonus: a unique description, the
 * company, a numeric calculation type, operation types linked through a join table, and an owned
 * list of formulas. The formulas cascade with the model and are tied to it by their own
 * modeloCalcPremioProd reference. The operation types are only referenced and must already be
 * persisted. Getter annotations give JPA property access, and equality follows the generated
 * identifier once both sides have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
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
import org.hibernate.annotations.ForeignKey;

/**
 * Uniqueness is on DESCRICAO alone, with no company column, so a description can appear only once
 * in the whole table.
 */
@Entity
@Table(name = "MOD_CALC_PREMIO_PROD_TRANS",
uniqueConstraints = {
    @UniqueConstraint(columnNames = {"DESCRICAO"}, name = "UNQ1_MOD_CALC_PREMIO_PROD_TRANS")
})
@DinamycReportClass(name = "Modelo de Calculo Premio Producao Transportes")
public class ModCalcPremioProdTransp implements Serializable {

    private Long identificador;
    private String descricao;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    // Defaults to 0 for new instances. Because access goes through the setter, a row whose column
    // is NULL loads as null and replaces this default.
    private Short tipoCalculo = 0;
    // Both lists start empty so entries can be added before the first save.
    private List<TipoOperacao> tiposOperacao = new ArrayList<TipoOperacao>();
    private List<FormModCalcPremioProdTrans> formulasCalcProducao = new ArrayList<FormModCalcPremioProdTrans>();

    @Id
    @Column(name = "ID_mod_calc_premioprod_trans", nullable = false, unique = true)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_mod_calc_premioprod_trans")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
    @DinamycReportMethods(name = "Descricao")
    @Column(name = "DESCRICAO", length = 100)
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    @Column(name = "data_cadastro")
    @Temporal(TemporalType.DATE)
    @DinamycReportMethods(name = "Data de cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    @Column(name = "data_atualizacao")
    @Version
    @DinamycReportMethods(name = "Data de Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @ManyToOne
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_MOD_CALC_PREMIOPRODTRANS_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    // Each entry becomes one row in MODCALC_PREMIOPROD_TRANS_TIPOOP that pairs this model's id
    // with a TipoOperacao id. No cascade is declared, so changing the list only changes those link
    // rows, and an unsaved TipoOperacao in it makes the flush fail.
    @OneToMany
    @JoinTable(name = "MODCALC_PREMIOPROD_TRANS_TIPOOP",
    joinColumns = {@JoinColumn(name = "id_modcalc_premioprod_trans")},
    inverseJoinColumns = {@JoinColumn(name = "id_tipo_operacao")})
    @ForeignKey(name = "FK_MODCALC_PREMIO_MOD_CALC",
    inverseName = "FK_MODCALC_PREMIO_TIPO_OP")
    public List<TipoOperacao> getTiposOperacao() {
        return tiposOperacao;
    }

    public void setTiposOperacao(List<TipoOperacao> tiposOperacao) {
        this.tiposOperacao = tiposOperacao;
    }

    // Because of mappedBy, the formula's modeloCalcPremioProd reference is the owning side and
    // must point here for the formula to be linked. DELETE_ORPHAN deletes a formula when it is
    // removed from this list.
    @OneToMany(mappedBy = "modeloCalcPremioProd")
    @Cascade({org.hibernate.annotations.CascadeType.ALL, org.hibernate.annotations.CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Formulas")
    public List<FormModCalcPremioProdTrans> getFormulasCalcProducao() {
        return formulasCalcProducao;
    }

    // Hibernate ties orphan deletion to the collection it loaded, so on a managed model edit that
    // list rather than swapping in a new one.
    public void setFormulasCalcProducao(List<FormModCalcPremioProdTrans> formulasCalcProducao) {
        this.formulasCalcProducao = formulasCalcProducao;
    }

    @Override
    public String toString() {
        // With no description, this falls back to Object.toString. Its hexadecimal part comes from
        // the overridden hashCode, and therefore from the identifier.
        return (getDescricao() != null ? getDescricao().toString() : super.toString());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ModCalcPremioProdTransp)) {
            return false;
        }

        // If either side has no id yet, equality falls back to Object identity, so an unsaved
        // model equals only itself. Two saved models are equal when their ids match.
        if (this.getIdentificador() == null || ((ModCalcPremioProdTransp) obj).getIdentificador() == null) {
            return super.equals(obj);
        }

        ModCalcPremioProdTransp castOther = (ModCalcPremioProdTransp) obj;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

    // Stored as a plain nullable number. This class attaches no named meaning to its values.
    @Column(name = "tipo_calculo")
    @DinamycReportMethods(name = "Tipo de calculo")
    public Short getTipoCalculo() {
        return tipoCalculo;
    }

    public void setTipoCalculo(Short tipoCalculo) {
        this.tipoCalculo = tipoCalculo;
    }
}
