/*
 * Maps ITEM_ATIVO_CENTRO_ESTOQUE rows, each holding a quantidadeMaxima for one GradeCor within a
 * CentroEstoque, linked to an AtivoCentroEstoque and a GradeFormulaProduto. Getters carry the JPA
 * mapping, and the search and report labels are attached to those same getters. A version
 * timestamp guards updates with optimistic locking. Equality uses the ids when both sides have one
 * and falls back to object identity otherwise.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ITEM_ATIVO_CENTRO_ESTOQUE")
@QueryClassFinder(name = "Item Ativo Centro Estoque")
@DinamycReportClass(name = "Item Ativo Centro Estoque")
public class ItemAtivoCentroEstoque implements Serializable {
	
	private Long identificador;
	private CentroEstoque centroEstoque;
	private GradeCor gradeCor;
	/**
	 * Starts at 0.0 so the non-null QUANTIDADE_MAXIMA column has a value on a new item.
	 */
	private Double quantidadeMaxima = 0.0;
	private AtivoCentroEstoque ativoCentroEstoque;
	private GradeFormulaProduto gradeFormulaProduto;
	private Timestamp dataAtualizacao;
	

	@Id
	@Column(name="ID_ITEM_ATIVO_CENT_EST",nullable=false)
	
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_ATIVO_CENT_EST")
	
	@QueryFieldsFinder(fields={
		@QueryFieldFinder(field="identificador", name="Identificador")
	})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * No fetch type is given, so JPA's default for many-to-one applies and the centre is loaded
	 * eagerly with the item; the same holds for gradeCor below.
	 */
	@ManyToOne
	@JoinColumn(name="ID_CENTRO_ESTOQUE")
	@DinamycReportMethods(name = "Centro Estoque")
	@ForeignKey(name="FK_ITEM_ATIVO_CENT_EST_CE")
	public CentroEstoque getCentroEstoque() {
		return centroEstoque;
	}

	public void setCentroEstoque(CentroEstoque centroEstoque) {
		this.centroEstoque = centroEstoque;
	}

	/**
	 * This is the only association that is also offered as a search field, alongside the
	 * identificador.
	 */
	@ManyToOne
	@JoinColumn(name="ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="gradeCor", name="Grade Cor")
	})
	@ForeignKey(name="FK_ITEM_ATIVO_CENT_EST_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name="QUANTIDADE_MAXIMA", scale = 15, precision = 6, nullable=false)
	@DinamycReportMethods(name = "Quantidade Maxima" )
	public Double getQuantidadeMaxima() {
		return quantidadeMaxima;
	}

	public void setQuantidadeMaxima(Double quantidadeMaxima) {
		this.quantidadeMaxima = quantidadeMaxima;
	}

	@ManyToOne(fetch=FetchType.LAZY, targetEntity=AtivoCentroEstoque.class)
	@JoinColumn(name="ID_ATIVO_CENTRO_ESTOQUE")
	@DinamycReportMethods(name = "Ativo Centro Estoque")
	@ForeignKey(name="FK_ITEM_ATIVO_CENT_EST_ATIVO")
	public AtivoCentroEstoque getAtivoCentroEstoque() {
		return ativoCentroEstoque;
	}

	public void setAtivoCentroEstoque(AtivoCentroEstoque ativoCentroEstoque) {
		this.ativoCentroEstoque = ativoCentroEstoque;
	}
	
	/**
	 * Lazy, so the formula grade may be a proxy that needs an open session when first read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="ID_GRADE_FORMULA_PRODUTO")
	@DinamycReportMethods(name = "Grade Formula Produto")
	@ForeignKey(name="FK_ITEM_ATIVO_CENT_EST_GRADE")
	public GradeFormulaProduto getGradeFormulaProduto() {
		return gradeFormulaProduto;
	}

	public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
		this.gradeFormulaProduto = gradeFormulaProduto;
	}
	
	@Override
	public String toString() {
		// While unsaved, falls back to Object's class-name-and-hash text; once saved, prints just
		// the id, for example "42".
		return (getIdentificador()!=null) ?getIdentificador().toString() :
			super.toString();
		
	}
	
	@Override
	public boolean equals(Object other) {
		// There is no self check. When both ids are set, the ids decide. If either is null,
		// Object.equals decides, which is identity. A null argument fails instanceof and gives
		// false.
		if ( !(other instanceof ItemAtivoCentroEstoque) ) return false;
		ItemAtivoCentroEstoque castOther = (ItemAtivoCentroEstoque) other;
		if (this.getIdentificador() == null || castOther.getIdentificador()==null)
			return super.equals(other);
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
}
	/**
	 * Matches equals for saved items, since both use only the id; all unsaved items share the hash
	 * of a null id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

    /**
     * The JPA version column: the provider sets this timestamp on each update and compares it on
     * write. A change made from a stale copy then fails instead of silently overwriting a newer
     * row.
     */
    @Version
    @Column(name="data_atualizacao")
    @DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	
}
