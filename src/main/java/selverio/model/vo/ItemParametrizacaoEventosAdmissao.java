/*
 * Maps one row of ITEM_PARAMETRIZACAO_EVENTOS_ADM, linking a ParametrizacaoEventosAdmissao to a
 * TipoCalculoEvento, a TipoEventoAdmissao and a month number. The @Id sits on a getter, so the
 * persistence provider reads and writes through the annotated getters, and mapping changes belong
 * on getters rather than on fields. All three links are lazy many-to-one joins, and equality and
 * hashing rest only on the generated identificador.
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
@Table(name = "ITEM_PARAMETRIZACAO_EVENTOS_ADM")
@QueryClassFinder(name = "Parametrização Eventos Admissão")
@DinamycReportClass(name = "Parametrização Eventos Admissão")
public class ItemParametrizacaoEventosAdmissao implements Serializable {

	private Long identificador;
	private ParametrizacaoEventosAdmissao parametrizacao;
	private TipoCalculoEvento tipoCalculo;
	private Short mes;
	private TipoEventoAdmissao tipoEventoAdmissao;

	/**
	 * The persistence provider uses this constructor when loading rows. mes starts at 0 here,
	 * while the other constructor leaves it null, so code that creates items should not assume
	 * either value.
	 */
	public ItemParametrizacaoEventosAdmissao() {
		this.mes = 0;
	}

	public ItemParametrizacaoEventosAdmissao(TipoCalculoEvento tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	/**
	 * The key stays null until the entity is saved and the sequence assigns it.
	 */
	@Id
	@Column(name = "ID_ITEM_PARAMETRIZAO_ADMISSAO", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_PARAMETRIZAO_ADMISSAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@JoinColumn(name = "ID_PARAMETRIZAO_EVENTOS")
	@DinamycReportMethods(name = " Parametrização de Eventos")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ParametrizacaoEventosAdmissao.class)
	@ForeignKey(name = "FK_ITEM_PARAMET_EVT_PARAM")
	public ParametrizacaoEventosAdmissao getParametrizacao() {
		return parametrizacao;
	}

	public void setParametrizacao(ParametrizacaoEventosAdmissao parametrizacao) {
		this.parametrizacao = parametrizacao;
	}

	/**
	 * This is a lazy join, so the returned object can be an uninitialized proxy, and reading its
	 * fields outside an open session may fail.
	 */
	@JoinColumn(name = "id_tipo_calculo_evento")
	@DinamycReportMethods(name = "Tipo de Calculo")
	@ManyToOne(fetch = FetchType.LAZY)
	@ForeignKey(name = "FK_ITEM_PARAMETRIZACAO_TIP")
	public TipoCalculoEvento getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(TipoCalculoEvento tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

	/**
	 * Only identificador is compared, so two unsaved items (both null) compare equal, and a saved
	 * item never equals an unsaved one.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemParametrizacaoEventosAdmissao))
			return false;
		ItemParametrizacaoEventosAdmissao castOther = (ItemParametrizacaoEventosAdmissao) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashing the same single field keeps this consistent with equals. Every unsaved item gets the
	 * same hash, and the hash changes once an id is assigned, so an item put in a hash set before
	 * saving may not be found there afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * The mes column accepts null; which constructor ran decides its starting value.
	 */
	@Column(name = "mes")
	@DinamycReportMethods(name = "Mês")
	public Short getMes() {
		return mes;
	}

	public void setMes(Short mes) {
		this.mes = mes;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoEventoAdmissao.class)
	@JoinColumn(name = "id_tipo_evento_admissao")
	@DinamycReportMethods(name = "Tipo Evento Admissão")
	@ForeignKey(name = "FK_ITEM_PARAMETRIZACAO_TIPO_EVE")
	public TipoEventoAdmissao getTipoEventoAdmissao() {
		return tipoEventoAdmissao;
	}

	public void setTipoEventoAdmissao(TipoEventoAdmissao tipoEventoAdmissao) {
		this.tipoEventoAdmissao = tipoEventoAdmissao;
	}
}
