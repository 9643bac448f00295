/*
 * Maps one row that holds three percentage values for a pair of OpcoesFinanceiras and
 * MeioPagamento references, keyed by a number from GEN_OPCOES_FINANCEIRAS_TAXAS. The percentages
 * start at 0.0 on new instances, and nothing here computes with them or bounds their range.
 * Persistence goes through the annotated getters and setters, and equality rests on the key alone.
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
 * JPA entity for table OPCOES_FINANCEIRAS_TAXAS.
 */
@Entity
@Table(name = "OPCOES_FINANCEIRAS_TAXAS")
@QueryClassFinder(name = "Opcoes Financeiras Taxas")
@DinamycReportClass(name = "Opcoes Financeiras Taxas")
public class OpcoesFinanceirasTaxas implements Serializable {

	private Long identificador;
	private OpcoesFinanceiras opcoesFinanceiras;
	private MeioPagamento meioPagamento;
	/**
	 * These 0.0 defaults cover instances made with new. A row loaded with NULL in one of these
	 * columns reaches the setter as null and replaces the default. Negative or very large values
	 * are accepted unchanged.
	 */
	private Double percJurosMes = 0.0;
	private Double percMulta = 0.0;
	private Double percDescMes = 0.0;

	@Id
	@Column(name = "ID_OPCOES_FINANCEIRAS_TAXAS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_OPCOES_FINANCEIRAS_TAXAS")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is a lazy parent link. Nothing here makes the pair of references unique, so several
	 * rows may share the same OpcoesFinanceiras and MeioPagamento.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_OPCOES_FINANCEIRAS")
	@ForeignKey(name = "FK_OPC_FINAN_TAXAS_OPCOES_FINAN")
	@DinamycReportMethods(name = "Opcoes Financeiras")
	public OpcoesFinanceiras getOpcoesFinanceiras() {
		return opcoesFinanceiras;
	}

	public void setOpcoesFinanceiras(OpcoesFinanceiras opcoesFinanceiras) {
		this.opcoesFinanceiras = opcoesFinanceiras;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MEIO_PAGAMENTO")
	@ForeignKey(name = "FK_OPC_FINAN_TAXAS_MEIO_PAGAM")
	@DinamycReportMethods(name = "Meio Pagamento")
	public MeioPagamento getMeioPagamento() {
		return meioPagamento;
	}

	public void setMeioPagamento(MeioPagamento meioPagamento) {
		this.meioPagamento = meioPagamento;
	}

	/**
	 * Precision 15 and scale 2 describe the column for generated DDL; they do not round the Double
	 * held in this object.
	 */
	@Column(name = "PERC_JUROS_MES", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Juros Mes")
	public Double getPercJurosMes() {
		return percJurosMes;
	}

	public void setPercJurosMes(Double percJurosMes) {
		this.percJurosMes = percJurosMes;
	}

	@Column(name = "PERC_MULTA", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Multa")
	public Double getPercMulta() {
		return percMulta;
	}

	public void setPercMulta(Double percMulta) {
		this.percMulta = percMulta;
	}

	@Column(name = "PERC_DESC_MES", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Perc Desc Mes")
	public Double getPercDescMes() {
		return percDescMes;
	}

	public void setPercDescMes(Double percDescMes) {
		this.percDescMes = percDescMes;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		// Keys are compared by value, so two separately loaded copies with key 10 are equal.
		// Either copy compared with an unsaved instance is not.
		if (!(other instanceof OpcoesFinanceirasTaxas)) {
			return false;
		}
		OpcoesFinanceirasTaxas castOther = (OpcoesFinanceirasTaxas) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Key 10 hashes to 17 * 37 + 10 = 639, and a null key gives 629.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
