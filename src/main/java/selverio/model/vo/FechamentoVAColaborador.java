/*
 * Maps one row of fechamento_va_colaborador, which ties a Colaborador, a FechamentoBeneficioVA and
 * a FornecedoraTicketAlimentacao to the quantities, amounts, flags and note kept for that
 * collaborator. The class holds no calculation. Monetary and quantity fields start at zero and the
 * Short flags get fixed starting values, so a new instance returns no null for them until a setter
 * or a loaded row puts one there. Mappings sit on getters, so Hibernate works through the
 * accessors. Equality uses only the generated identifier, and no version column is mapped, so
 * concurrent updates are not checked by optimistic locking.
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
@Table(name = "fechamento_va_colaborador")
@DinamycReportClass(name = "Fechamento Colaborador VA")
public class FechamentoVAColaborador implements Serializable {
	
	private Long identificador;
	private FechamentoBeneficioVA fechamentoVA;
	private Colaborador colaborador;
	private Short tipoTicket;
	/**
	 * These start at zero so a new line reads 0.0, not null. A row loaded with a NULL column still
	 * replaces them with null through the setter.
	 */
	private Double quantidadeValesPeriodo = 0D;
	private Double valorVale = 0D;
	private Double valorDiferenca = 0D;
	private Double valorSomarArquivo = 0D;
	private Double valorTotal = 0D;
	private Double valorDescontoFolha = 0D;
	private FornecedoraTicketAlimentacao fornecedorTicket;
	private Short descontarFolha;
	private Double percDescontoVA = 0D;
	private Double valorCesta = 0D;
	private String observacao;
	private Short informarValoresManuais;
	/**
	 * Gets 0 from this field initializer rather than from the constructor; both run for every new
	 * instance.
	 */
	private Short somarCesta = 0;
	
	/**
	 * Sets the two flags that have no field initializer. descontarFolha starts at 1 and
	 * informarValoresManuais at 0, while tipoTicket, fornecedorTicket and observacao start as
	 * null.
	 */
	public FechamentoVAColaborador() {
		this.descontarFolha = 1;
		this.informarValoresManuais = 0;
	}
	
	/**
	 * Null until persist assigns it from the sequence; equals and hashCode depend only on it.
	 */
	@Id
	@Column(name = "ID_FECHAMENTO_VT_COLABORADOR", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FECHAMENTO_VA_COLABORADOR")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * All three many-to-one links are lazy, so touching a proxy outside an open session can fail.
	 * The ForeignKey names set the constraint names in generated DDL.
	 */
	@ManyToOne(fetch=FetchType.LAZY, targetEntity = FechamentoBeneficioVA.class)
	@JoinColumn(name="id_fechamento_va")
	@DinamycReportMethods(name = "Fechamento VA")
	@ForeignKey(name="fk_fechamento_va_fechamento")
	public FechamentoBeneficioVA getFechamentoVA() {
		return fechamentoVA;
	}

	public void setFechamentoVA(FechamentoBeneficioVA fechamentoVA) {
		this.fechamentoVA = fechamentoVA;
	}
	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name="id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name="fk_fechamento_va_colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}
	
	@Column(name="tipo_ticket")
	@DinamycReportMethods(name = "Tipo Ticket")
	public Short getTipoTicket() {
		return tipoTicket;
	}

	public void setTipoTicket(Short tipoTicket) {
		this.tipoTicket = tipoTicket;
	}
	
	@Column(name="quantidade_vales_periodo", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Quantidade Vales Periodo")
	public Double getQuantidadeValesPeriodo() {
		return quantidadeValesPeriodo;
	}

	public void setQuantidadeValesPeriodo(Double quantidadeValesPeriodo) {
		this.quantidadeValesPeriodo = quantidadeValesPeriodo;
	}
	
	@Column(name="valor_vale", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Do Vale")
	public Double getValorVale() {
		return valorVale;
	}

	public void setValorVale(Double valorVale) {
		this.valorVale = valorVale;
	}
	
	@Column(name="valor_diferenca", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Diferenca")
	public Double getValorDiferenca() {
		return valorDiferenca;
	}

	public void setValorDiferenca(Double valorDiferenca) {
		this.valorDiferenca = valorDiferenca;
	}
	
	@Column(name="valor_somado_arquivo", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor a Somar no Arquivo")
	public Double getValorSomarArquivo() {
		return valorSomarArquivo;
	}

	public void setValorSomarArquivo(Double valorSomarArquivo) {
		this.valorSomarArquivo = valorSomarArquivo;
	}
	
	@Column(name="valor_total", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Total")
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}
	
	@Column(name="valor_desconto_folha", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Valor Desconto Folha")
	public Double getValorDescontoFolha() {
		return valorDescontoFolha;
	}

	public void setValorDescontoFolha(Double valorDescontoFolha) {
		this.valorDescontoFolha = valorDescontoFolha;
	}
	
	@ManyToOne(fetch=FetchType.LAZY, targetEntity = FornecedoraTicketAlimentacao.class)
	@JoinColumn(name="id_fornecedor_ticket")
	@DinamycReportMethods(name = "Fornecedor Ticket")
	@ForeignKey(name="fk_fechamento_va_fornecedor")
	public FornecedoraTicketAlimentacao getFornecedorTicket() {
		return fornecedorTicket;
	}

	public void setFornecedorTicket(FornecedoraTicketAlimentacao fornecedorTicket) {
		this.fornecedorTicket = fornecedorTicket;
	}
	
	@Column(name="descontar_folha")
	@DinamycReportMethods(name = "Descontar Folha")
	public Short getDescontarFolha() {
		return descontarFolha;
	}

	public void setDescontarFolha(Short descontarFolha) {
		this.descontarFolha = descontarFolha;
	}
	
	@Column(name="perc_desconto_va")
	@DinamycReportMethods(name = "Perc. Desconto VA")
	public Double getPercDescontoVA() {
		return percDescontoVA;
	}

	public void setPercDescontoVA(Double percDescontoVA) {
		this.percDescontoVA = percDescontoVA;
	}
	
	@Column(name="valor_cesta")
	@DinamycReportMethods(name = "Valor Cesta")
	public Double getValorCesta() {
		return valorCesta;
	}

	public void setValorCesta(Double valorCesta) {
		this.valorCesta = valorCesta;
	}
	
	/**
	 * The length of 1000 sizes the column in generated schema; the setter does no length check, so
	 * longer text is left to the database.
	 */
	@Column(name="observacao", length=1000)
	@DinamycReportMethods(name = "observacao")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@Column(name="informar_valores_manuais")
	@DinamycReportMethods(name = "Informar Valores Manuais")
	public Short getInformarValoresManuais() {
		return informarValoresManuais;
	}

	public void setInformarValoresManuais(Short informarValoresManuais) {
		this.informarValoresManuais = informarValoresManuais;
	}

	@Override
	public String toString() {
		// Throws NullPointerException when no collaborator is set, and on a lazy proxy it may need
		// an open session to load the collaborator.
		return colaborador.toString();
	}

	/**
	 * Bean equals override using Apache Commons Lang.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof FechamentoVAColaborador)) {
			return false;
		}
		FechamentoVAColaborador castOther = (FechamentoVAColaborador) other;
		// Two unsaved lines, both with null identifiers, compare equal here.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Bean hashCode override using Apache Commons Lang.
	 */
	@Override
	public int hashCode() {
		// With commons-lang defaults, an unsaved line hashes to 17 * 37 = 629. With id 8 it hashes
		// to 629 + 8 = 637, so the hash changes when the id is assigned.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "SOMAR_CESTA")
	@DinamycReportMethods(name = "Somar Cesta")
	public Short getSomarCesta() {
		return somarCesta;
	}

	public void setSomarCesta(Short somarCesta) {
		this.somarCesta = somarCesta;
	}

}
