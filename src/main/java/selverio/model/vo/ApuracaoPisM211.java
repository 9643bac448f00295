/*
 * Maps one row of APURACAO_PIS_M211: a calculation base before exclusions, general and specific
 * exclusions, and a final base. Each row links many-to-one to an ApuracaoPisM210 and to a
 * TipoSociedadeCooperativa. Because @Id sits on a getter, the persistence provider reads and
 * writes every mapped value through these getters and setters, so any logic added to them runs on
 * every load and save. Identity rests on identificador alone, so equals, hashCode and toString all
 * change once the provider assigns the id on persist.
 */
package selverio.model.vo;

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
 * Apuracao Pis M211.
 */
@Entity
@Table(name = "APURACAO_PIS_M211")
@QueryClassFinder(name = "Apuracao Pis M211")
@DinamycReportClass(name = "Apuracao Pis M211")
public class ApuracaoPisM211 implements Serializable {

	/**
	 * Kept fixed so serialized instances stay compatible; changing it makes deserializing older
	 * streams fail.
	 */
	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private TipoSociedadeCooperativa tipoSociedadeCooperativa;
	/**
	 * The four amounts start at 0.0 so a new instance never holds null, but a row loaded with a
	 * NULL column still sets null through the setter.
	 */
	private Double valorBaseCalculoAntesExclusao = 0.0;
	private Double valorExclusaoGeral = 0.0;
	private Double valorExclusaoEspecifica = 0.0;
	private Double valorBaseCalculoFinal = 0.0;
	private ApuracaoPisM210 apuracaoPisM210;

	/**
	 * Generated from the GEN_APURACAO_PIS_M211 sequence when the entity is first persisted; it is
	 * the only value equals and hashCode look at.
	 */
	@Id
	@Column(name = "ID_APURACAO_PIS_M211", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_PIS_M211")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Optimistic-lock version: the provider compares this timestamp on update and replaces it on
	 * each write, so a concurrent change to the same row makes the later update fail instead of
	 * overwriting it.
	 */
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
	 * Lazy: the getter may return an uninitialized proxy whose fields load only on access, which
	 * needs an open persistence session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoSociedadeCooperativa.class)
	@JoinColumn(name = "ID_TIPO_SOCIEDADE_COOPERATIVA")
	@ForeignKey(name = "FK_APUR_PIS_M211_TP_SOC_COOP")
	@DinamycReportMethods(name = "Tipo Sociedade Cooperativa")
	public TipoSociedadeCooperativa getTipoSociedadeCooperativa() {
		return tipoSociedadeCooperativa;
	}

	public void setTipoSociedadeCooperativa(TipoSociedadeCooperativa tipoSociedadeCooperativa) {
		this.tipoSociedadeCooperativa = tipoSociedadeCooperativa;
	}

	@Column(name = "VALOR_BASE_CALCULO_ANTES_EXCLUS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Base Calculo Antes Exclusao")
	public Double getValorBaseCalculoAntesExclusao() {
		return valorBaseCalculoAntesExclusao;
	}

	public void setValorBaseCalculoAntesExclusao(Double valorBaseCalculoAntesExclusao) {
		this.valorBaseCalculoAntesExclusao = valorBaseCalculoAntesExclusao;
	}

	@Column(name = "VALOR_EXCLUSAO_GERAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Exclusao Geral")
	public Double getValorExclusaoGeral() {
		return valorExclusaoGeral;
	}

	public void setValorExclusaoGeral(Double valorExclusaoGeral) {
		this.valorExclusaoGeral = valorExclusaoGeral;
	}

	@Column(name = "VALOR_EXCLUSAO_ESPECIFICA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Exclusao Especifica")
	public Double getValorExclusaoEspecifica() {
		return valorExclusaoEspecifica;
	}

	public void setValorExclusaoEspecifica(Double valorExclusaoEspecifica) {
		this.valorExclusaoEspecifica = valorExclusaoEspecifica;
	}

	@Column(name = "VALOR_BASE_CALCULO_FINAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Base Calculo Final")
	public Double getValorBaseCalculoFinal() {
		return valorBaseCalculoFinal;
	}

	public void setValorBaseCalculoFinal(Double valorBaseCalculoFinal) {
		this.valorBaseCalculoFinal = valorBaseCalculoFinal;
	}

	/**
	 * The ID_APURACAO_PIS_M210 foreign key lives in this table, so setting this reference is what
	 * ties the row to its M210 when saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ApuracaoPisM210.class)
	@JoinColumn(name = "ID_APURACAO_PIS_M210")
	@ForeignKey(name = "FK_APUR_PIS_M211_APUR_PIS_M210")
	@DinamycReportMethods(name = "Apuracao Pis M210")
	public ApuracaoPisM210 getApuracaoPisM210() {
		return apuracaoPisM210;
	}

	public void setApuracaoPisM210(ApuracaoPisM210 apuracaoPisM210) {
		this.apuracaoPisM210 = apuracaoPisM210;
	}

	@Override
	public String toString() {
		return identificador == null ? super.toString() : "Apuracao Pis M211: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof rather than getClass lets a lazy proxy subclass compare equal to the loaded
		// instance, and going through the getters lets a proxy give its id without loading its
		// fields.
		if (!(other instanceof ApuracaoPisM211)) {
			return false;
		}
		ApuracaoPisM211 castOther = (ApuracaoPisM211) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the id, matching equals: HashCodeBuilder starts at 17 with multiplier 37, so
		// id 5 gives 17*37+5 = 634, and every unsaved instance gives 629.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
