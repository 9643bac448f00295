/*
 * Maps rows of table param_finan_folha_cc. Each row ties one CentroCusto to one
 * ParametrizacaoFinanceiraFolha through id_centro_custo and id_parametrizacao. Both links load
 * lazily, and JPA reaches state through the annotated getters. The id comes from sequence
 * GEN_ITEM_FINANC_CC when the row is first persisted. No toString is overridden, so the Object
 * default applies.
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
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "param_finan_folha_cc")
@QueryClassFinder(name = "Item Parametrizao Financeira CC")
@DinamycReportClass(name = "Item Parametrizao Financeira CC")
public class ParamFinanFolhaCentroCusto implements Serializable {

	private Long identificador;
	private ParametrizacaoFinanceiraFolha parametrizacao;
	/**
	 * This field holds the lazily loaded cost centre chosen for this item. It may be a proxy once
	 * the item has been read from the database.
	 */
	private CentroCusto centroCusto;

	public ParamFinanFolhaCentroCusto() {
	}
	
	/**
	 * Sets only the cost centre. Parametrizacao and identificador stay null until a caller sets
	 * the parent or the row is persisted.
	 */
	public ParamFinanFolhaCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	@Id
	@Column(name = "id_item_financ_cc", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_FINANC_CC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The parent link is lazy, so reading it outside an open session may fail when the proxy needs
	 * loading. The constraint name FK_PARAM_FINAN_FOLHA_CC_PARAMET is used when the schema is
	 * generated.
	 */
	@ManyToOne(targetEntity = ParametrizacaoFinanceiraFolha.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_parametrizacao")
	@DinamycReportMethods(name = "Parametrizacao Folha Financeira")
	@ForeignKey(name = "FK_PARAM_FINAN_FOLHA_CC_PARAMET")
	public ParametrizacaoFinanceiraFolha getParametrizacao() {
		return parametrizacao;
	}

	public void setParametrizacao(ParametrizacaoFinanceiraFolha parametrizacao) {
		this.parametrizacao = parametrizacao;
	}

	/**
	 * The cost centre is lazy as well. The foreign key column id_centro_custo points at the
	 * CentroCusto row.
	 */
	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_custo")
	@DinamycReportMethods(name = "Centro de Custo")
	@ForeignKey(name = "FK_PARAM_FINAN_FOLHA_CC_CENTRO")
	public CentroCusto getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(CentroCusto centroCusto) {
		this.centroCusto = centroCusto;
	}

	/**
	 * Equality rests on identificador once it is assigned. An unsaved item (id null) is equal
	 * only to itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParamFinanFolhaCentroCusto)) {
			return false;
		}
		ParamFinanFolhaCentroCusto castOther = (ParamFinanFolhaCentroCusto) other;
		// Example: new ParamFinanFolhaCentroCusto(a).equals(new ParamFinanFolhaCentroCusto(b)) is
		// false while either id is null.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return this == other;
		}
		// At this point both ids are non-null, so the result is plain id equality. For example, 10
		// and 10 give true, and 10 and 11 give false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash uses only the id, matching equals once both ids are assigned. With
		// HashCodeBuilder's defaults, a null id gives 629 and id 10 gives 629 + 10 = 639.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
