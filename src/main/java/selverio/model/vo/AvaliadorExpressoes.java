/*
 * Maps avaliador_expressoes, the parent record that groups formulas (AvaliadorExpFormulas) and
 * constants and variables (AvaliadorExpConstVar), and that may point at one predefined
 * AvaliadorExpTabExp table. Both lists are inverse sides mapped by an avaliadorExpressoes property
 * on the child. Each child must reference this parent for the link to be stored, and saving or
 * deleting the parent cascades to the children in both lists. data_atualizacao is the
 * optimistic-lock version, and identificador alone decides equality and hashing.
 */
package selverio.model.vo;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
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
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "avaliador_expressoes")
@DinamycReportClass(name = "Avaliador expressoes")
public class AvaliadorExpressoes implements Serializable {

	private Long identificador;
	private String descricao;
	private String observacao;
	/**
	 * Both lists start empty so a new parent can take children without a null check.
	 */
	private List<AvaliadorExpFormulas> formulas = new ArrayList<AvaliadorExpFormulas>();
	private List<AvaliadorExpConstVar> constVariaveis = new ArrayList<AvaliadorExpConstVar>();
	private Timestamp dataAtualizacao;
	private AvaliadorExpTabExp avaliadorExpTabExp;
	private Integer codigo;

	@Id
	@Column(name = "ID_avaliador_expressoes", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_avaliador_expressoes")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "Descricao", length = 300)
	@DinamycReportMethods(name = "descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "observacao", length = 1000)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * This is the inverse side: the foreign key lives in avaliador_exp_formulas and is written
	 * from AvaliadorExpFormulas.setAvaliadorExpressoes, not from this list. DELETE_ORPHAN deletes
	 * a formula row once it leaves this list, tracked on the loaded collection instance. Edit that
	 * list's contents instead of replacing it through setFormulas.
	 */
	@OneToMany(mappedBy = "avaliadorExpressoes")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Formulas")
	public List<AvaliadorExpFormulas> getFormulas() {
		return formulas;
	}

	public void setFormulas(List<AvaliadorExpFormulas> formulas) {
		this.formulas = formulas;
	}

	/**
	 * Uses the same inverse, cascading and orphan-deleting mapping as formulas, here for
	 * AvaliadorExpConstVar children.
	 */
	@OneToMany(mappedBy = "avaliadorExpressoes")
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Constantes e Variaveis")
	public List<AvaliadorExpConstVar> getConstVariaveis() {
		return constVariaveis;
	}

	public void setConstVariaveis(List<AvaliadorExpConstVar> constVariaveis) {
		this.constVariaveis = constVariaveis;
	}

	/**
	 * Hibernate stamps this on each update and checks it on the next, so saving with an older
	 * timestamp fails with a stale-state error.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	
	
	/**
	 * Joins the id and the description with " - ". An unsaved parent with no description gives
	 * "null - null", and id 7 with description Taxa gives "7 - Taxa".
	 */
	public String toString() {
		return this.getIdentificador() + " - " + this.getDescricao();
		
	}
	
	/**
	 * Only identificador is compared, so two unsaved parents, both with null ids, are equal.
	 */
	public boolean equals(Object other) {
		if ( !(other instanceof AvaliadorExpressoes) ) return false;
		AvaliadorExpressoes castOther = (AvaliadorExpressoes) other;
		return new EqualsBuilder()
		.append(this.getIdentificador(), castOther.getIdentificador())
		.isEquals();
	}
	
	public int hashCode() {
		return new HashCodeBuilder()
		.append(getIdentificador())
		.toHashCode();
	}

	/**
	 * This side holds the foreign key id_avaliador_exp_tab_exp, and many parents may share one
	 * predefined table. Lazy fetch means the returned object may be a proxy that loads on first
	 * access inside a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_avaliador_exp_tab_exp")
	@DinamycReportMethods(name = "Avaliador expressoes pre definidas")
	@org.hibernate.annotations.ForeignKey(name = "FK_av_exp_ava_exp_tab_exp")
	public AvaliadorExpTabExp getAvaliadorExpTabExp() {
		return avaliadorExpTabExp;
	}

	public void setAvaliadorExpTabExp(AvaliadorExpTabExp avaliadorExpTabExp) {
		this.avaliadorExpTabExp = avaliadorExpTabExp;
	}

	/**
	 * Maps to the Codigo column as a nullable Integer, so an unset code is stored as null.
	 */
	@Column(name="Codigo")
	@DinamycReportMethods(name="Codigo")
	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}
}
