/*
 * Maps one row of GRADE_ITEM_REQUISICAO as a JPA entity. Each row ties a quantity to a GradeCor, a
 * LoteFabricacao and an owning ItemRequisicao, plus an optional movement date. The mapping
 * annotations sit on the getters, so Hibernate uses property access and reads and writes state
 * through each getter/setter pair. The identifier is drawn from the GEN_GRADE_ITEM_REQUISICAO
 * sequence on insert, and both equals and hashCode key on it. All three associations are lazy and
 * their join columns are non-null, so each must be set before the entity is flushed.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.Date;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "GRADE_ITEM_REQUISICAO")
@DinamycReportClass(name = "Grade Item Requisicao")
public class GradeItemRequisicao implements Serializable {


    private Long identificador;
    private Double quantidade;
    private GradeCor gradeCor;
    private LoteFabricacao loteFabricacao;
    private ItemRequisicao itemRequisicao;
    private Date dataMovimentacao;


    /**
     * Starts quantidade at 0.0 so the non-null QUANTIDADE column has a value even when no quantity
     * is ever set. The identifier, the three associations and the movement date stay null.
     */
    public GradeItemRequisicao() {
        setQuantidade(0.0);
        this.quantidade = 0.0;
    }


    /**
     * Binds the grade up front and zeroes quantidade as the no-argument constructor does. It does
     * not call that constructor, so any default added there must be repeated here.
     */
    public GradeItemRequisicao(GradeCor grade) {
        gradeCor = grade;
        setQuantidade(0.0);
    }


    @Id
    @Column(name = "ID_GRADE_ITEM_REQUISICAO", nullable = false)
    @GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_GRADE_ITEM_REQUISICAO")
    @QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }


    @Column(name = "QUANTIDADE", nullable = false, precision = 6, scale = 15)
    @DinamycReportMethods(name = "Quantidade")
    public Double getQuantidade() {
        return quantidade;
    }


    @ManyToOne(fetch = FetchType.LAZY, targetEntity = GradeCor.class)
    @JoinColumn(name = "ID_GRADE_COR", nullable = false)
    @DinamycReportMethods(name = "Grade Cor")
    @ForeignKey(name = "FK_GRADE_ITEM_REQUISICAO_GC")
    public GradeCor getGradeCor() {
        return gradeCor;
    }


    /**
     * Only merge cascades to the lot: merging this item also merges its LoteFabricacao. Saving or
     * persisting does not cascade, so a lot set here must be saved on its own.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = LoteFabricacao.class)
    @JoinColumn(name = "ID_LOTE_FABRICACAO", nullable = false)
    @Cascade({org.hibernate.annotations.CascadeType.MERGE })
    @DinamycReportMethods(name = "Lote Fabricação")
    @ForeignKey(name = "FK_1496068047694")
    public LoteFabricacao getLoteFabricacao() {
        return loteFabricacao;
    }


    @ManyToOne(fetch = FetchType.LAZY, targetEntity = ItemRequisicao.class)
    @JoinColumn(name = "ID_ITEM_REQUISICAO", nullable = false)
    @DinamycReportMethods(name = "Item Requisicao")
    @ForeignKey(name = "FK_GRADE_ITEM_REQUISICAO_IR")
    public ItemRequisicao getItemRequisicao() {
        return itemRequisicao;
    }


    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }


    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }


    public void setGradeCor(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }


    public void setLoteFabricacao(LoteFabricacao loteFabricacao) {
        this.loteFabricacao = loteFabricacao;
    }


    public void setItemRequisicao(ItemRequisicao itemRequisicao) {
        this.itemRequisicao = itemRequisicao;
    }


    @Override
    public String toString() {
        return "";
    }


    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GradeItemRequisicao))
            return false;
        GradeItemRequisicao castOther = (GradeItemRequisicao) other;
        // Identifier equality applies only when both sides carry an id. If either is null, the
        // comparison falls back to Object identity, so two unsaved instances are equal only when
        // they are the same reference.
        if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
            return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
        } else {
            return super.equals(other);
        }
    }


    @Override
    public int hashCode() {
        // Hashes the identifier alone, so an unsaved instance hashes from null and its hash
        // changes once the sequence assigns an id. Keep it out of hash-based collections across
        // the save.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

	/**
	 * TemporalType.DATE keeps only the calendar date, so any time of day in the Date is dropped
	 * when the row is stored.
	 */
	@Temporal(TemporalType.DATE)
    @Column(name = "data_movimentacao")
    @DinamycReportMethods(name = "Data Movimentacao")
	public Date getDataMovimentacao() {
		return dataMovimentacao;
	}


	public void setDataMovimentacao(Date dataMovimentacao) {
		this.dataMovimentacao = dataMovimentacao;
	}

}
