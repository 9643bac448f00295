/*
 * Maps a row of lancamento_verbas_rescisorias that links one TipoCalculoEvento to one
 * VerbasRescisorias under a sequence-generated Long key. The mapping annotations sit on the
 * getters, so JPA uses property access and reads and writes state through these getters and
 * setters rather than the fields. Equality and hashing rest on the identifier alone.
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
@Table(name="lancamento_verbas_rescisorias")
@DinamycReportClass(name="Lançamentos Verbas Rescisorias")
public class LancamentoVerbasRescisorias implements Serializable{

	private Long identificador;
	private TipoCalculoEvento tpCalculoEvento;
	private VerbasRescisorias verbaRecisoria;
	
	/**
	 * No-argument constructor that JPA needs in order to instantiate the entity when it loads
	 * rows.
	 */
	public LancamentoVerbasRescisorias()
	{
	}

	/**
	 * Sets only the event calculation type. The verba stays null, and the identifier stays null
	 * until persisting assigns one from GEN_LANC_VERBAS_RESCISORIA.
	 */
	public LancamentoVerbasRescisorias(TipoCalculoEvento tpCalculoEvento) {
		super();
		this.tpCalculoEvento = tpCalculoEvento;
	}

	@Id
	@Column(name = "ID_LANCAMENTO_VERBAS_RESCISORIA", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_LANC_VERBAS_RESCISORIA")		
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy fetch, so the returned value may be an uninitialized proxy, and reading its state after
	 * the persistence context closes can fail.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
	@JoinColumn(name = "id_tp_calculo_evento")
	@DinamycReportMethods(name = "Tipo Calculo Evento")
	@ForeignKey(name="FK_LANCAMENTO_VERBAS_EVENTO")
	public TipoCalculoEvento getTpCalculoEvento() {
		return tpCalculoEvento;
	}

	public void setTpCalculoEvento(TipoCalculoEvento tpCalculoEvento) {
		this.tpCalculoEvento = tpCalculoEvento;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = VerbasRescisorias.class)
	@JoinColumn(name = "id_verba_recisoria")
	@DinamycReportMethods(name = "Verbas Rescisoria")
	@ForeignKey(name="FK_LANCAMENTO_VERBAS_RESCISORIA")
	public VerbasRescisorias getVerbaRecisoria() {
		return verbaRecisoria;
	}

	public void setVerbaRecisoria(VerbasRescisorias verbaRecisoria) {
		this.verbaRecisoria = verbaRecisoria;
	}

	/**
	 * Compares identifiers only, reading them through getters, so a Hibernate proxy subclass of
	 * this entity also passes the instanceof test. Two instances that both lack an identifier
	 * compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LancamentoVerbasRescisorias))
			return false;
		LancamentoVerbasRescisorias castOther = (LancamentoVerbasRescisorias) other;

		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the same single identifier that equals compares, which keeps the equals/hashCode
	 * contract. An instance's hash changes once the sequence assigns its identifier.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}	
}
