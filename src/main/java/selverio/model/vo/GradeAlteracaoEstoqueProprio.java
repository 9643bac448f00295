/*
 * Maps one row of grade_alter_est_proprio, which links a GradeItemNotaFiscalPropria to an
 * AlteracaoEstoqueProprio and keeps a text of up to 200 characters about the change. Both
 * references load lazily, but only the grade item reference cascades saves, merges and refreshes.
 * Equality and hashing rest on the generated id, which is filled in when the row is saved, so an
 * instance behaves differently before and after saving.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "grade_alter_est_proprio")
@QueryClassFinder(name = "Grade Alteracao Estoque Proprio")
@DinamycReportClass(name = "Grade Alteracao Estoque Proprio")
public class GradeAlteracaoEstoqueProprio implements Serializable
{
    private Long identificador;
    private GradeItemNotaFiscalPropria gradeItemNotaPropria;
    private AlteracaoEstoqueProprio alteracaoEstoqueProprio;
    private String textoAlteracao;
    
    /**
     * The generator named sequence draws ids from GEN_GRADE_alter_est_proprio, and the value is
     * null until the row is persisted.
     */
    @Id
    @Column(name = "ID_GRADE_alter_est_proprio", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(sequenceName = "GEN_GRADE_alter_est_proprio", name = "sequence")
    @QueryFieldsFinder(fields={@QueryFieldFinder(field = "identificador",name ="Identificador")})  
    @DinamycReportMethods(name ="Identificador")
    public Long getIdentificador()
    {
        return identificador;
    }
    
    public void setIdentificador(Long identificador)
    {
        this.identificador = identificador;
    }
    
    /**
     * With these cascades, saving or merging this row also saves or merges the referenced grade
     * item, even when that item is still new. Because the fetch is lazy, the getter may return an
     * uninitialized proxy that needs an open session to read.
     */
    @ManyToOne(targetEntity = GradeItemNotaFiscalPropria.class, fetch=FetchType.LAZY)
    @Cascade({CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE, CascadeType.MERGE})
    @JoinColumn(name="id_grade_item_nota_propria")
    @DinamycReportMethods(name ="Grade Item Nota Propria")
    @ForeignKey (name = "FK_GRADE_ALTER_EST_PROP_GRAD_IT")	
    public GradeItemNotaFiscalPropria getGradeItemNotaPropria()
    {
        return gradeItemNotaPropria;
    }
    
    public void setGradeItemNotaPropria(GradeItemNotaFiscalPropria gradeItemNotaPropria)
    {
        this.gradeItemNotaPropria = gradeItemNotaPropria;
    }
    
    /**
     * No cascade is declared here, so the AlteracaoEstoqueProprio must be persisted on its own
     * before this row is flushed.
     */
    @ManyToOne(targetEntity = AlteracaoEstoqueProprio.class, fetch=FetchType.LAZY)
    @JoinColumn(name="id_alteracao_est_proprio")
    @DinamycReportMethods(name ="Alteracao Estoque Proprio")
    @ForeignKey (name = "FK_GRADE_ALTER_EST_PROP_ALTER")		
    public AlteracaoEstoqueProprio getAlteracaoEstoqueProprio()
    {
        return alteracaoEstoqueProprio;
    }
    
    public void setAlteracaoEstoqueProprio(AlteracaoEstoqueProprio alteracaoEstoqueProprio)
    {
        this.alteracaoEstoqueProprio = alteracaoEstoqueProprio;
    }
    
    @Column(name = "texto_alteracao", length = 200)
    @DinamycReportMethods(name ="Texto Alteracao")
    public String getTextoAlteracao()
    {
        return textoAlteracao;
    }
    
    public void setTextoAlteracao(String textoAlteracao)
    {
        this.textoAlteracao = textoAlteracao;
    }
    
    @Override
    public String toString()
    {
        // Shows the id when it exists, and otherwise the default Object text of class name and
        // hash.
        return (getIdentificador() != null) ? getIdentificador().toString() : super.toString();
    }
    
    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof GradeAlteracaoEstoqueProprio))
            return false;
        // If either side has no id yet, this falls back to Object equality, so an unsaved instance
        // equals only itself. For example, ids 5 and 5 are equal, while null and 5 are not.
        if ((getIdentificador() == null) || (((GradeAlteracaoEstoqueProprio) other).getIdentificador() == null))
            return super.equals(other);
        GradeAlteracaoEstoqueProprio castOther = (GradeAlteracaoEstoqueProprio) other;
        return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
    }
    
    @Override
    public int hashCode()
    {
        // Hashes the id alone, so the hash changes when the id is assigned on save. An instance
        // put in a hash set before saving is no longer found there under its new hash.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
}
