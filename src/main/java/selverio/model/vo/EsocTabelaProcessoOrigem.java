/*
 * Maps a row of ESOC_TABELA_PROCESSO_ORIGEM that links one TipoCalculoEvento to a generated id and
 * carries a timestamp used as the optimistic-lock version. On each update the provider checks and
 * advances dataAtualizacao, so two edits of the same row made from the same starting state collide
 * instead of one silently overwriting the other. Equality and hashing follow the id, and the class
 * also implements InterfaceVOEsocial.
 */
package selverio.model.vo;

import com.touchcomp.basementor.model.interfaces.InterfaceVOEsocial;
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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Esoc Tabela Processo Origem.
 */
@Entity
@Table(name = "ESOC_TABELA_PROCESSO_ORIGEM")
@QueryClassFinder(name = "Esoc Tabela Processo Origem")
@DinamycReportClass(name = "Esoc Tabela Processo Origem")
public class EsocTabelaProcessoOrigem implements Serializable, InterfaceVOEsocial {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned from GEN_ESOC_TABELA_PROCESSO_ORIGEM on persist; null until then.
	 */
	private Long identificador;
	private Timestamp dataAtualizacao;
	private TipoCalculoEvento tipoCalculoEvento;

	@Id
	@Column(name = "ID_ESOC_TABELA_PROCESSO_ORIGEM", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ESOC_TABELA_PROCESSO_ORIGEM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy many-to-one: ID_TIPO_CALCULO_EVENTO holds the key, and the TipoCalculoEvento is fetched
	 * only on first use. FK_ESO_TAB_PRO_ORI_TIP_CAL_EVEN names the constraint when the schema is
	 * generated. No cascade is declared, so the referenced TipoCalculoEvento has to be persisted
	 * by itself.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
	@ForeignKey(name = "FK_ESO_TAB_PRO_ORI_TIP_CAL_EVEN")
	@DinamycReportMethods(name = "Tipo Calculo Evento")
	public TipoCalculoEvento getTipoCalculoEvento() {
		return tipoCalculoEvento;
	}

	public void setTipoCalculoEvento(TipoCalculoEvento tipoCalculoEvento) {
		this.tipoCalculoEvento = tipoCalculoEvento;
	}

	@Override
	public String toString() {
		// Before the id exists this falls back to Object's default text; with id 7 it gives "Esoc
		// Tabela Processo Origem: 7".
		return identificador == null ? super.toString() : "Esoc Tabela Processo Origem: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EsocTabelaProcessoOrigem)) {
			return false;
		}
		EsocTabelaProcessoOrigem castOther = (EsocTabelaProcessoOrigem) other;
		// If either id is still null, only the identical object is equal. The ids are read through
		// the getters so a lazy Hibernate proxy on either side still compares correctly.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash is built from the id alone: unsaved instances share one value, and the value
		// changes when the id is assigned, which breaks lookups of an instance that was put in a
		// hash-based set before saving.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
