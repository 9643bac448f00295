/*
 * Maps a link row in param_contabil_folha_eventos that ties a ParametrizacaoContabilizacaoFolha to
 * a TipoCalculoEvento, both as lazily loaded many-to-one references. The id comes from the
 * GEN_PARAM_FOLHA_EVTS sequence on persist. equals and hashCode use only that id, and a null id is
 * compared like any other value.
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
@Table(name = "param_contabil_folha_eventos")
@QueryClassFinder(name = "Parametrizacao Contabil Folha Eventos")
@DinamycReportClass(name = "Parametrizacao Contabil Folha Eventos")
public class ParamContabilizacaoFolhaEventos implements Serializable{

	private Long identificador;
	private ParametrizacaoContabilizacaoFolha parametrizacaoFolha;
	private TipoCalculoEvento tipoCalculo;
	
	/**
	 * The id column is declared unique and not null. The Java value stays null until the sequence
	 * fills it.
	 */
	@Id
	@Column(name = "ID_PARAM_FOLHA_EVTS", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PARAM_FOLHA_EVTS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * The report label on this reference is Identificador, the same as on the id, so both appear
	 * under that one name in dynamic reports.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ParametrizacaoContabilizacaoFolha.class)
	@JoinColumn(name = "id_parametrizacao_folha")
	@DinamycReportMethods(name = "Identificador")
	@ForeignKey(name = "FK_PARAM_CONTABIL_FOLHA_EVENTOS")
	public ParametrizacaoContabilizacaoFolha getParametrizacaoFolha() {
		return parametrizacaoFolha;
	}

	public void setParametrizacaoFolha(ParametrizacaoContabilizacaoFolha parametrizacaoFolha) {
		this.parametrizacaoFolha = parametrizacaoFolha;
	}
	
	/**
	 * Writes id_tipo_calculo_evento and is also labeled Identificador for reports. The event type
	 * is read only when its fields are used.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "id_tipo_calculo_evento")
	@DinamycReportMethods(name = "Identificador")
	@ForeignKey(name = "FK_PARAM_CONTABIL_FOLHA_EVENTO")
	public TipoCalculoEvento getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(TipoCalculoEvento tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	@Override
	public boolean equals(Object other) {
		// Null and any other type return false because they fail instanceof.
		if (!(other instanceof ParamContabilizacaoFolhaEventos)) {
			return false;
		}
		ParamContabilizacaoFolhaEventos castOther = (ParamContabilizacaoFolhaEventos) other;
		// Two null ids count as equal in EqualsBuilder, so every pair of unsaved instances is
		// equal, while saved ones are equal only when their ids match.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	
	@Override
	public int hashCode() {
		// Depends only on the id, so instances that equals treats as the same always hash alike.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
}
