/*
 * Maps table RECEITA_REG_CAIXA_SPED_PC to an entity that links a Pessoa and an IncidenciaPisCofins
 * to a total revenue amount. Both links are lazy many-to-one joins, and the amount defaults to
 * zero. The entity has no version field, so its updates carry no optimistic-lock check. Equality
 * and hashing follow only the generated identifier.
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
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table RECEITA_REG_CAIXA_SPED_PC.
 */
@Entity
@Table(name = "RECEITA_REG_CAIXA_SPED_PC")
@QueryClassFinder(name = "Receita Regime Caixa Sped Pis Cofins")
@DinamycReportClass(name = "Receita Regime Caixa Sped Pis Cofins")
public class ReceitaRegimeCaixaSpedPisCofins implements Serializable {

	/**
	 * Filled from GEN_RECEITA_REG_CAIXA_SPED_PC when the entity is persisted, and null before
	 * that, which makes equals reject the instance as an argument.
	 */
	private Long identificador;
	private Pessoa pessoa;
	private IncidenciaPisCofins incidenciaPisCofins;
	/**
	 * Starts at 0.0, so sums over new instances do not meet a null. The column declares scale 2,
	 * but this class keeps the full Double value.
	 */
	private Double valorTotalReceita = 0.0;

	@Id
	@Column(name = "ID_RECEITA_REG_CAIXA_SPED_PC")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RECEITA_REG_CAIXA_SPED_PC")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy join on ID_PESSOA; many rows may share one Pessoa, and the value may be a proxy that
	 * needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PESSOA")
	@ForeignKey(name = "FK_RECEI_REG_CAIXA_SPED_PC_PES")
	@DinamycReportMethods(name = "Pessoa")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Joined through ID_INCIDENCIA_PIS_COFINS and loaded lazily in the same way as pessoa.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_INCIDENCIA_PIS_COFINS")
	@ForeignKey(name = "FK_REC_REG_CAI_SPE_PC_INC_PIS_C")
	@DinamycReportMethods(name = "Incidencia Pis Cofins")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}

	@Column(name = "VALOR_TOTAL_RECEITA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Total Receita")
	public Double getValorTotalReceita() {
		return valorTotalReceita;
	}

	public void setValorTotalReceita(Double valorTotalReceita) {
		this.valorTotalReceita = valorTotalReceita;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ReceitaRegimeCaixaSpedPisCofins)) {
			return false;
		}
		ReceitaRegimeCaixaSpedPisCofins castOther = (ReceitaRegimeCaixaSpedPisCofins) other;
		// Only the argument's id is tested. A null there gives false, and an unsaved this against
		// a saved argument also gives false through EqualsBuilder.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone and changes once the id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints the id, or null for an unsaved instance.
		return String.valueOf(getIdentificador());
	}
}
