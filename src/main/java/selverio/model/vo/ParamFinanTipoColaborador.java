/*
 * Maps rows of table param_finan_folha_colaborador. Each row ties one TipoColaborador to one
 * ParametrizacaoFinanceiraFolha through id_tipo_colaborador and id_parametrizacao. Both links load
 * lazily through the annotated getters. The id comes from sequence GEN_ITEM_FINANC_COLABORADOR on
 * first persist, and equals and hashCode rest on that id alone.
 */
package selverio.model.vo;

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
@Table(name = "param_finan_folha_colaborador")
@DinamycReportClass(name = "Para Financeiro Tipo Colaborador")
public class ParamFinanTipoColaborador implements Serializable {

	private Long identificador;
	private ParametrizacaoFinanceiraFolha parametrizacao;
	private TipoColaborador tipoColaborador;

	public ParamFinanTipoColaborador() {
	}
	
	/**
	 * Sets only the collaborator type. The parent parametrizacao and the id stay null until they
	 * are set or the row is persisted.
	 */
	public ParamFinanTipoColaborador(TipoColaborador tipoColaborador) {
		this.tipoColaborador = tipoColaborador;
	}

	@Id
	@Column(name = "id_item_financ_colaborador", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_FINANC_COLABORADOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The parent is fetched lazily, so the getter may return a proxy that loads on first use
	 * within an open session.
	 */
	@ManyToOne(targetEntity = ParametrizacaoFinanceiraFolha.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_parametrizacao")
	@DinamycReportMethods(name = "Parametrizacao")
	@ForeignKey(name = "FK_PARAM_FINAN_FOLHA_COLABORADO")
	public ParametrizacaoFinanceiraFolha getParametrizacao() {
		return parametrizacao;
	}

	public void setParametrizacao(ParametrizacaoFinanceiraFolha parametrizacao) {
		this.parametrizacao = parametrizacao;
	}

	/**
	 * The collaborator type is also lazy. Its constraint name FK_PARAM_FINAN_FOLHA_COLAB applies
	 * to column id_tipo_colaborador.
	 */
	@ManyToOne(targetEntity = TipoColaborador.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_colaborador")
	@DinamycReportMethods(name = "Tipo de Colaborador")
	@ForeignKey(name = "FK_PARAM_FINAN_FOLHA_COLAB")
	public TipoColaborador getTipoColaborador() {
		return tipoColaborador;
	}

	public void setTipoColaborador(TipoColaborador tipoColaborador) {
		this.tipoColaborador = tipoColaborador;
	}

	/**
	 * Equality rests on identificador. An item whose id is still null is equal only to itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ParamFinanTipoColaborador)) {
			return false;
		}
		ParamFinanTipoColaborador castOther = (ParamFinanTipoColaborador) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return this == other;
		}
		// Both ids are present here, so only their values decide. For example, 2 and 2 give true,
		// and 2 and 3 give false.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash uses the id alone, consistent with equals for saved rows. With
		// HashCodeBuilder's defaults, id 2 gives 629 + 2 = 631, and a null id gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
