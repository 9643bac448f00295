/*
 * Maps a FECHAM_PLANO_SAUDE_COLABOR row that records a monthly fee amount and a usage amount for
 * one Colaborador, with optimistic locking through a timestamp version. Both amounts start at 0.0
 * on a new instance, so unboxing them does not throw unless a caller sets null. The id from
 * GEN_FECHAM_PLANO_SAUDE_COLABOR is the sole basis for equals, hashCode and toString.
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
 * Fechamento Plano Saude Colaborador.
 */
@Entity
@Table(name = "FECHAM_PLANO_SAUDE_COLABOR")
@QueryClassFinder(name = "Fechamento Plano Saude Colaborador")
@DinamycReportClass(name = "Fechamento Plano Saude Colaborador")
public class FechamentoPlanoSaudeColaborador implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private Colaborador colaborador;
	/**
	 * Default 0.0 rather than null, so summing or unboxing a fresh instance's amounts does not
	 * throw; the setters still accept null, and loading a row whose column is NULL replaces the
	 * default with null through the setter.
	 */
	private Double valorMensalidade = 0.0;
	private Double valorUso = 0.0;

	@Id
	@Column(name = "ID_FECHAM_PLANO_SAUDE_COLABOR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FECHAM_PLANO_SAUDE_COLABOR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * The provider updates this stamp on every change; a stale copy that is merged and flushed
	 * fails rather than overwriting.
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
	 * Lazy: the employee is loaded on first access and needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_FECH_PLANO_SAUDE_COLAB_COLAB")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Precision 15 and scale 2 apply to the database column only; in memory the value is a double,
	 * so 0.1 + 0.2 stays 0.30000000000000004 until stored.
	 */
	@Column(name = "VALOR_MENSALIDADE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Mensalidade")
	public Double getValorMensalidade() {
		return valorMensalidade;
	}

	public void setValorMensalidade(Double valorMensalidade) {
		this.valorMensalidade = valorMensalidade;
	}

	/**
	 * Same column shape and 0.0 default as the monthly fee.
	 */
	@Column(name = "VALOR_USO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Uso")
	public Double getValorUso() {
		return valorUso;
	}

	public void setValorUso(Double valorUso) {
		this.valorUso = valorUso;
	}

	@Override
	public String toString() {
		// e.g. id 3 gives "Fechamento Plano Saude Colaborador: 3"; before save, Object's default
		// text.
		return identificador == null ? super.toString() : "Fechamento Plano Saude Colaborador: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FechamentoPlanoSaudeColaborador)) {
			return false;
		}
		FechamentoPlanoSaudeColaborador castOther = (FechamentoPlanoSaudeColaborador) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
