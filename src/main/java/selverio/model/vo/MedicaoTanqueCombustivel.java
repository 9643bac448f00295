/*
 * Maps table MEDICAO_TANQUE_COMBUSTIVEL to an entity recording, for one TanqueCombustivel of one
 * Empresa on one movement date, a set of quantities: opening stock, entries, exits, loss, gain,
 * closing and the quantidaEstoqueEscriturado figure. No method relates these quantities to one
 * another; each is a separate column, set only through its setter. Mappings sit on getters, so the
 * provider uses property access. A version timestamp guards concurrent updates, and equality rests
 * on the generated identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table MEDICAO_TANQUE_COMBUSTIVEL.
 */
@Entity
@Table(name = "MEDICAO_TANQUE_COMBUSTIVEL")
@QueryClassFinder(name = "Medicao Tanque Combustivel")
@DinamycReportClass(name = "Medicao Tanque Combustivel")
public class MedicaoTanqueCombustivel implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private TanqueCombustivel tanqueCombustivel;
	private Date dataMovimentacao;
	/**
	 * All seven quantities start at 0.0, so a new measurement reports zeros rather than nulls
	 * until they are set.
	 */
	private Double quantidadeEstoqueAbertura = 0.0;
	private Double quantidadeEntradas = 0.0;
	private Double quantidadeSaidas = 0.0;
	private Double quantidadePerda = 0.0;
	private Double quantidadeGanho = 0.0;
	private Double quantidadeFechamento = 0.0;
	private Double quantidaEstoqueEscriturado = 0.0;
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_MEDICAO_TANQUE_COMBUSTIVEL")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MEDICAO_TANQUE_COMBUSTIVEL")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Both references load lazily, so the getters may return proxies that throw
	 * LazyInitializationException when read outside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@ForeignKey(name = "FK_MEDIC_TANQUE_COMBUST_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TANQUE_COMBUSTIVEL")
	@ForeignKey(name = "FK_MEDIC_TAN_COMBU_TANQUE_COMBU")
	@DinamycReportMethods(name = "Tanque Combustivel")
	public TanqueCombustivel getTanqueCombustivel() {
		return tanqueCombustivel;
	}

	public void setTanqueCombustivel(TanqueCombustivel tanqueCombustivel) {
		this.tanqueCombustivel = tanqueCombustivel;
	}

	/**
	 * Day-only date: any time of day set here is lost on save.
	 */
	@Column(name = "DATA_MOVIMENTACAO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Movimentacao")
	public Date getDataMovimentacao() {
		return dataMovimentacao;
	}

	public void setDataMovimentacao(Date dataMovimentacao) {
		this.dataMovimentacao = dataMovimentacao;
	}

	/**
	 * Like the other quantity columns, precision 15 and scale 2 give up to 13 integer digits and 2
	 * decimals in the generated schema, for example 15000.75.
	 */
	@Column(name = "QTDE_ESTOQUE_ABERTURA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade Estoque Abertura")
	public Double getQuantidadeEstoqueAbertura() {
		return quantidadeEstoqueAbertura;
	}

	public void setQuantidadeEstoqueAbertura(Double quantidadeEstoqueAbertura) {
		this.quantidadeEstoqueAbertura = quantidadeEstoqueAbertura;
	}

	@Column(name = "QUANTIDADE_ENTRADAS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade Entradas")
	public Double getQuantidadeEntradas() {
		return quantidadeEntradas;
	}

	public void setQuantidadeEntradas(Double quantidadeEntradas) {
		this.quantidadeEntradas = quantidadeEntradas;
	}

	@Column(name = "QUANTIDADE_SAIDAS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade Saidas")
	public Double getQuantidadeSaidas() {
		return quantidadeSaidas;
	}

	public void setQuantidadeSaidas(Double quantidadeSaidas) {
		this.quantidadeSaidas = quantidadeSaidas;
	}

	@Column(name = "QUANTIDADE_PERDA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade Perda")
	public Double getQuantidadePerda() {
		return quantidadePerda;
	}

	public void setQuantidadePerda(Double quantidadePerda) {
		this.quantidadePerda = quantidadePerda;
	}

	@Column(name = "QUANTIDADE_GANHO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade Ganho")
	public Double getQuantidadeGanho() {
		return quantidadeGanho;
	}

	public void setQuantidadeGanho(Double quantidadeGanho) {
		this.quantidadeGanho = quantidadeGanho;
	}

	@Column(name = "QUANTIDADE_FECHAMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade Fechamento")
	public Double getQuantidadeFechamento() {
		return quantidadeFechamento;
	}

	public void setQuantidadeFechamento(Double quantidadeFechamento) {
		this.quantidadeFechamento = quantidadeFechamento;
	}

	/**
	 * Maps to column QTDE_ESTOQUE_ESCRITURADO. Property access derives the persistent attribute
	 * name from this getter, so renaming the getter renames the attribute.
	 */
	@Column(name = "QTDE_ESTOQUE_ESCRITURADO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantida Estoque Escriturado")
	public Double getQuantidaEstoqueEscriturado() {
		return quantidaEstoqueEscriturado;
	}

	public void setQuantidaEstoqueEscriturado(Double quantidaEstoqueEscriturado) {
		this.quantidaEstoqueEscriturado = quantidaEstoqueEscriturado;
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
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// The same-reference check comes first, so an unsaved instance still equals itself.
		if (this == other) {
			return true;
		}
		if (!(other instanceof MedicaoTanqueCombustivel)) {
			return false;
		}
		MedicaoTanqueCombustivel castOther = (MedicaoTanqueCombustivel) other;
		// Only the other side's id is tested here. If this side's id is null and the other's is
		// not, EqualsBuilder compares null with a value and returns false.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Every unsaved instance gets the same hash, which is consistent with equals treating them
		// as different. The hash changes when the id is assigned.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Prints just the id, such as "8", or the text "null" for an unsaved instance, because
		// String.valueOf turns a null reference into that word.
		return String.valueOf(getIdentificador());
	}
}
