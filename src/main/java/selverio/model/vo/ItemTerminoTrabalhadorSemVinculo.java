/*
 * JPA entity for ITEM_TERMI_TRABA_SEM_VINCU that pairs an EventoColaborador with two two-decimal
 * amounts, referencia and valor, both starting at zero. The event is a lazy many-to-one foreign
 * key, nullable by default. identificador comes from a sequence at persist time, and
 * dataAtualizacao is the timestamp version for optimistic locking. equals, hashCode and toString
 * rely on identificador only.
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
 * Item Termino Trabalhador Sem Vinculo.
 */
@Entity
@Table(name = "ITEM_TERMI_TRABA_SEM_VINCU")
@QueryClassFinder(name = "Item Termino Trabalhador Sem Vinculo")
@DinamycReportClass(name = "Item Termino Trabalhador Sem Vinculo")
public class ItemTerminoTrabalhadorSemVinculo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private EventoColaborador eventoColaborador;
	/**
	 * Both amounts start at 0.0, so a new instance stores zero instead of NULL unless a setter is
	 * given null.
	 */
	private Double referencia = 0.0;
	private Double valor = 0.0;

	@Id
	@Column(name = "ID_ITEM_TERMI_TRABA_SEM_VINCU", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_TERMI_TRABA_SEM_VINCU")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Version stamped by the provider; an update based on an outdated copy fails with an
	 * optimistic-lock error, so leave it unset in application code.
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
	 * Lazy: the getter may yield an uninitialized proxy, readable only while the session is open.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = EventoColaborador.class)
	@JoinColumn(name = "ID_EVENTO_COLABORADOR")
	@ForeignKey(name = "FK_ITE_TER_TRA_SEM_VIN_EVEN_COL")
	@DinamycReportMethods(name = "Evento Colaborador")
	public EventoColaborador getEventoColaborador() {
		return eventoColaborador;
	}

	public void setEventoColaborador(EventoColaborador eventoColaborador) {
		this.eventoColaborador = eventoColaborador;
	}

	/**
	 * precision 15 and scale 2, as on valor, give up to 13 integer digits and 2 decimals in the
	 * generated column; for example, 12.345 is kept to two decimal places.
	 */
	@Column(name = "REFERENCIA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Referencia")
	public Double getReferencia() {
		return referencia;
	}

	public void setReferencia(Double referencia) {
		this.referencia = referencia;
	}

	@Column(name = "VALOR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor")
	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	@Override
	public String toString() {
		// An unsaved instance prints Object.toString, whose hash suffix comes from the overridden
		// hashCode and reads @275.
		return identificador == null ? super.toString() : "Item Termino Trabalhador Sem Vinculo: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// instanceof turns null into false and admits Hibernate proxy subclasses, whose ids are
		// fetched through the getter.
		if (!(other instanceof ItemTerminoTrabalhadorSemVinculo)) {
			return false;
		}
		ItemTerminoTrabalhadorSemVinculo castOther = (ItemTerminoTrabalhadorSemVinculo) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// HashCodeBuilder's seed 17 times multiplier 37 gives 629 for a null id; since the hash
		// changes once the id is assigned, add instances to hash-based sets or maps only after
		// persisting them.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
