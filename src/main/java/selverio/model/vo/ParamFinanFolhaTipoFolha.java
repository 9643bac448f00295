/*
 * Maps rows of table param_finan_folha_folha. Each row ties one TipoCalculo, exposed as tipoFolha,
 * to one ParametrizacaoFinanceiraFolha through id_tipo_calculo and id_parametrizacao. Both
 * associations are lazy and reached through the annotated getters. The id comes from sequence
 * GEN_ITEM_FINANC_FOLHA on first persist, and equality rests on it as described at equals.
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
@Table(name = "param_finan_folha_folha")
@QueryClassFinder(name = "Item Parametrizao Financeira Folha")
@DinamycReportClass(name = "Item Parametrizao Financeira Folha")
public class ParamFinanFolhaTipoFolha implements Serializable {

	private Long identificador;
	private ParametrizacaoFinanceiraFolha parametrizacao;
	private TipoCalculo tipoFolha;

	public ParamFinanFolhaTipoFolha() {
	}
	
	/**
	 * Sets only the calculation type. The owning parametrizacao stays null until setParametrizacao
	 * is called.
	 */
	public ParamFinanFolhaTipoFolha(TipoCalculo tipoFolha) {
		this.tipoFolha = tipoFolha;
	}

	@Id
	@Column(name = "id_item_financ_folha", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_FINANC_FOLHA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(targetEntity = ParametrizacaoFinanceiraFolha.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_parametrizacao")
	@ForeignKey(name = "FK_PARAM_FINAN_FOLHA_FOLHA_PARA")
	public ParametrizacaoFinanceiraFolha getParametrizacao() {
		return parametrizacao;
	}

	public void setParametrizacao(ParametrizacaoFinanceiraFolha parametrizacao) {
		this.parametrizacao = parametrizacao;
	}

	/**
	 * The property is named tipoFolha, but it maps a TipoCalculo through column id_tipo_calculo.
	 * Lazy loading applies here too.
	 */
	@ManyToOne(targetEntity = TipoCalculo.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_calculo")
	@DinamycReportMethods(name = "Tipo de Folha")
	@ForeignKey(name = "FK_PARAM_FINAN_FOLHA_FOLHA_FOLH")
	public TipoCalculo getTipoFolha() {
		return tipoFolha;
	}

	public void setTipoFolha(TipoCalculo tipoFolha) {
		this.tipoFolha = tipoFolha;
	}

	/**
	 * Equality rests only on identificador. Unsaved items, whose id is still null, are equal only
	 * to themselves, so several new ones can be kept in a Set.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParamFinanFolhaTipoFolha)) {
			return false;
		}
		ParamFinanFolhaTipoFolha castOther = (ParamFinanFolhaTipoFolha) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return this == other;
		}
		// Both ids are set here. For example, 4 and 4 give true, and 4 and 9 give false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is built from the id only. All unsaved items hash to the same constant, 629,
		// but equals still keeps them distinct by reference.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
