/*
 * JPA entity for table fechamento_colaborador_vt: one row per Colaborador inside a
 * FechamentoBeneficioVT. It holds day counts, a per-day value, a card balance, a difference,
 * totals and two Short flags. This side owns the link to the header through column
 * id_fechamento_ben_vt. The constructor sets every numeric field to zero, and the flags to 1 and
 * 0. Equality and hashing use only the generated identifier. toString requires a colaborador.
 */
package selverio.model.vo;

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
@Table(name = "fechamento_colaborador_vt")
@DinamycReportClass(name = "Fechamento Colaborador VT")
public class FechamentoColaboradorVT implements Serializable {

	/**
	 * Null until the first persist, when it is filled from sequence GEN_FECHAMENTO_COLAB_VT.
	 */
	private Long identificador;
	private Colaborador colaborador;
	private FechamentoBeneficioVT fechamentoBeneficioVT;
	private Double quantidadeDias;
	/**
	 * Zeroed at declaration rather than in the constructor. Either way, a new row reports 0.0
	 * here.
	 */
	private Double quantidadeDiaria = 0.0;
	private Double valorPorDia;
	private String observacoes;
	private Double saldoCartao;
	private Double valorDiferenca;
	/**
	 * Short flag that the constructor sets to 1. The report label calls it "Descontar Folha".
	 */
	private Short descontar;
	private Double valorTotal;
	private Double totalCredito;
	/**
	 * Short flag that the constructor sets to 0.
	 */
	private Short alterarValores;

	/**
	 * All amounts start at 0.0, so a new row never returns null from them. observacoes,
	 * colaborador and the header stay null until set.
	 */
	public FechamentoColaboradorVT() {
		this.quantidadeDias = 0.0;
		this.valorPorDia = 0.0;
		this.saldoCartao = 0.0;
		this.valorDiferenca = 0.0;
		this.valorTotal = 0.0;
		this.totalCredito = 0.0;
		this.descontar = 1;
		this.alterarValores = 0;
	}

	@Id
	@Column(name = "ID_FECHAMENTO_COLAB_VT", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FECHAMENTO_COLAB_VT")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy: the colaborador is loaded on first access, which needs an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "fk_fechamento_colab_vt_colab")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	/**
	 * Owning side: this setter, not adding the row to the header's list, writes
	 * id_fechamento_ben_vt. Both must be set to keep the two sides consistent in memory.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FechamentoBeneficioVT.class)
	@JoinColumn(name = "id_fechamento_ben_vt")
	@DinamycReportMethods(name = "Fechamento Beneficio VT")
	@ForeignKey(name = "fk_fechamento_ben_vt")
	public FechamentoBeneficioVT getFechamentoBeneficioVT() {
		return fechamentoBeneficioVT;
	}

	public void setFechamentoBeneficioVT(FechamentoBeneficioVT fechamentoBeneficioVT) {
		this.fechamentoBeneficioVT = fechamentoBeneficioVT;
	}

	@Column(name = "quantidade_dias", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Quantidade Dias ")
	public Double getQuantidadeDias() {
		return quantidadeDias;
	}

	public void setQuantidadeDias(Double quantidadeDias) {
		this.quantidadeDias = quantidadeDias;
	}

	@Column(name = "quantidade_diaria", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Quantidade Diaria")
	public Double getQuantidadeDiaria() {
		return quantidadeDiaria;
	}

	public void setQuantidadeDiaria(Double quantidadeDiaria) {
		this.quantidadeDiaria = quantidadeDiaria;
	}

	@Column(name = "valor_por_dia", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Por Dia")
	public Double getValorPorDia() {
		return valorPorDia;
	}

	public void setValorPorDia(Double valorPorDia) {
		this.valorPorDia = valorPorDia;
	}

	/**
	 * Column length 1000 limits how much text the observations can hold in the database.
	 */
	@Column(name = "observacoes", length = 1000)
	@DinamycReportMethods(name = "Observações")
	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	@Column(name = "saldo_cartao", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Saldo Cartão")
	public Double getSaldoCartao() {
		return saldoCartao;
	}

	public void setSaldoCartao(Double saldoCartao) {
		this.saldoCartao = saldoCartao;
	}

	@Column(name = "valor_diferenca", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Diferença")
	public Double getValorDiferenca() {
		return valorDiferenca;
	}

	public void setValorDiferenca(Double valorDiferenca) {
		this.valorDiferenca = valorDiferenca;
	}

	@Column(name = "descontar")
	@DinamycReportMethods(name = "Descontar Folha")
	public Short getDescontar() {
		return descontar;
	}

	public void setDescontar(Short descontar) {
		this.descontar = descontar;
	}

	@Column(name = "valor_total", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@Column(name = "total_credito", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Total Credito")
	public Double getTotalCredito() {
		return totalCredito;
	}

	public void setTotalCredito(Double totalCredito) {
		this.totalCredito = totalCredito;
	}

	@Column(name = "alterar_valores")
	@DinamycReportMethods(name = "alterar valores")
	public Short getAlterarValores() {
		return alterarValores;
	}

	public void setAlterarValores(Short alterarValores) {
		this.alterarValores = alterarValores;
	}

	@Override
	public boolean equals(final Object other) {
		// Returns false for null and for other types. Hibernate proxies of this class pass the
		// test.
		if (!(other instanceof FechamentoColaboradorVT)) {
			return false;
		}
		FechamentoColaboradorVT castOther = (FechamentoColaboradorVT) other;
		// Compares ids only, so two unsaved rows with null ids are equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id hashes to 17*37 = 629 with HashCodeBuilder's defaults. The value changes after
		// the first persist assigns the id.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	public String toString() {
		// Delegates to the colaborador: a row without one throws NullPointerException, and a lazy
		// colaborador is loaded here.
		return this.colaborador.toString();
	}

}
