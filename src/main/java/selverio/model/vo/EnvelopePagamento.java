/*
 * Maps table ENVELOPE_PAGAMENTO as a JPA entity that stores the amounts of one payment envelope
 * and a lazy link to its MovimentoFolhaSalario. The amounts are Doubles that start at 0.0. No
 * value here is derived from another; each is set on its own through its setter. Mapping
 * annotations sit on the getters, so the provider uses property access, and the id is drawn from
 * sequence GEN_ENVELOPE_PAGAMENTO. Equality and hash rest on the identifier.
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
@Table(name = "ENVELOPE_PAGAMENTO")
@QueryClassFinder(name = "Envelope Pagamento")
@DinamycReportClass(name = "Envelope Pagamento")
public class EnvelopePagamento implements Serializable {

	private Long identificador;
	/**
	 * The 0.0 defaults keep the non-null columns valor_liquido and valor_total_desconto filled on
	 * insert even when no setter is called; passing null to those setters would break that
	 * constraint.
	 */
	private Double salario = 0.0;
	private Double horaExtra = 0.0;
	private Double valorBruto = 0.0;
	private Double valorTotalDesconto = 0.0;
	private Double valorLiquido = 0.0;

	private MovimentoFolhaSalario movimentoFolhaSalario;

	public EnvelopePagamento() {
	}

	@Id
	@Column( name = "ID_ENVELOPE_PAGAMENTO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ENVELOPE_PAGAMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	/**
	 * Lazy fetch loads the payroll movement only when first accessed, so reading it needs an open
	 * session.
	 */
	@ManyToOne(targetEntity=MovimentoFolhaSalario.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_MOVIMENTO_FOLHA_SALARIO") 
	@DinamycReportMethods(name = "Movimento Folha Salário")
	@ForeignKey(name = "FK_ENVELOPE_PAGAMENTO_FOLHA")
	public MovimentoFolhaSalario getMovimentoFolhaSalario() {
		return movimentoFolhaSalario;
	}

	@Column( name = "hora_extra",scale = 15, precision = 2 )
	@DinamycReportMethods(name = "Hora Extra")
	public Double getHoraExtra() {
		return horaExtra;
	}
	
	@DinamycReportMethods(name = "Salário")
	@Column( name = "SALARIO",scale = 15, precision = 2)
	public Double getSalario() {
		return salario;
	}
	
	@Column( name = "valor_bruto",scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Bruto")
	public Double getValorBruto() {
		return valorBruto;
	}
	
	@Column( name = "valor_liquido",scale = 15, precision = 2, nullable=false)
	@DinamycReportMethods(name = "Valor Líquido")
	public Double getValorLiquido() {
		return valorLiquido;
	}
	
	@Column( name = "valor_total_desconto",scale = 15, precision = 2, nullable=false)
	@DinamycReportMethods(name = "Valor Total Desconto")
	public Double getValorTotalDesconto() {
		return valorTotalDesconto;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setHoraExtra(Double horaExtra) {
		this.horaExtra = horaExtra;
	}

	public void setSalario(Double salario) {
		this.salario = salario;
	}

	public void setValorBruto(Double valorBruto) {
		this.valorBruto = valorBruto;
	}

	public void setValorLiquido(Double valorLiquido) {
		this.valorLiquido = valorLiquido;
	}

	public void setValorTotalDesconto(Double valorTotalDesconto) {
		this.valorTotalDesconto = valorTotalDesconto;
	}

	public void setMovimentoFolhaSalario(MovimentoFolhaSalario movimentoFolhaSalario) {
		this.movimentoFolhaSalario = movimentoFolhaSalario;
	}

	/**
	 * Identity first, then null, then type; after that equality rests only on the identifier. An
	 * unsaved envelope has a null id and is equal only to itself.
	 */
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof EnvelopePagamento))
			return false;
		EnvelopePagamento castOther = (EnvelopePagamento) other;
		// Only this side's id is tested. When this id is set and the other's is null,
		// EqualsBuilder compares a value with null and yields false: ids 3 and 3 give true, while
		// 3 and null give false.
		if (this.getIdentificador() == null)
			return false;
		return new EqualsBuilder()
				.append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals();
		}

	@Override
	public int hashCode() {
		// Unsaved envelopes share the fixed hash that HashCodeBuilder gives for null, which is
		// consistent with equals because they are never equal to one another.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
