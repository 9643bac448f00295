/*
 * Maps a row of ORDEM_SERVICO_NEC_MATERIAIS, linking an OrdemServico to a GradeCor with two
 * required quantities. Mapping annotations sit on the getters, so JPA reads and writes the entity
 * through its properties. The DinamycReportMethods labels on the getters name the values for
 * reports. equals switches between comparing ids and comparing gradeCor, while hashCode always
 * uses the id.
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
@Table(name = "ORDEM_SERVICO_NEC_MATERIAIS")
@DinamycReportClass(name = "Ordem de serviço necessidade de materiais")
public class OrdemServicoNecMateriais implements Serializable {

	private Integer identificador;
	private GradeCor gradeCor;
	private OrdemServico ordemServico;
	private Double quantidade;

	private Double quantidadeRemanc;

	/**
	 * Quantities start at 0.0 because both columns are non-null; identificador starts at 0, which
	 * equals treats like a missing id, so a freshly built object is compared by gradeCor.
	 */
	public OrdemServicoNecMateriais() {
		identificador = 0;		
		quantidade = 0.0;
		quantidadeRemanc = 0.0;
	}

	/**
	 * The key comes from the GEN_ORDEM_NEC_MATERIAIS sequence through the generator named
	 * "sequence" in this mapping.
	 */
	@Id
	@Column(name = "ID_ORDEM_NEC_MATERIAIS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ORDEM_NEC_MATERIAIS")
	@DinamycReportMethods(name = "Ordem de servico necessidade de materiais")
	public Integer getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Integer identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is a lazy many-to-one, so the getter may return a proxy that is loaded on first access
	 * while the session is open.
	 */
	@ManyToOne(targetEntity = OrdemServico.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ORDEM_SERVICO")
	@DinamycReportMethods(name = "Ordem de serviço")
	@ForeignKey(name = "FK_ORDEM_NEC_MATERIAIS_ORDEM")
	public OrdemServico getOrdemServico() {
		return ordemServico;
	}

	public void setOrdemServico(OrdemServico ordemServico) {
		this.ordemServico = ordemServico;
	}

	@Column(name = "QUANTIDADE", scale = 15, precision = 5, nullable = false)
	@DinamycReportMethods(name = "Quantidade")
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * This is also lazy. When equals falls back to gradeCor, comparing it can load this proxy.
	 */
	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "grade cor")
	@ForeignKey(name = "FK_ORDEM_NEC_MATERIAIS_GRADE")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@Column(name = "QUANTIDADE_REMANC", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "quantidade remanescente")
	public Double getQuantidadeRemanc() {
		return quantidadeRemanc;
	}

	public void setQuantidadeRemanc(Double quantidadeRemanc) {
		this.quantidadeRemanc = quantidadeRemanc;
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument fails instanceof and returns false. Boolean.FALSE unboxes to false.
		if (!(obj instanceof OrdemServicoNecMateriais))
			return Boolean.FALSE;

		// Equality uses the id only when both sides have a non-zero one; otherwise it falls back to gradeCor,
		// so two unsaved rows with the same gradeCor count as equal.
		if (this.getIdentificador() != null && this.getIdentificador().intValue() != 0
				&& ((OrdemServicoNecMateriais) obj).getIdentificador() != null
				&& ((OrdemServicoNecMateriais) obj).getIdentificador().intValue() != 0) {
			// Example: ids 7 and 7 compare equal, and 7 and 8 do not. Ids 7 and 0 skip this branch
			// and compare gradeCor instead.
			OrdemServicoNecMateriais castObj = (OrdemServicoNecMateriais) obj;
			return new EqualsBuilder().append(this.getIdentificador(),
					castObj.getIdentificador()).isEquals();
		} else {
			OrdemServicoNecMateriais castObj = (OrdemServicoNecMateriais) obj;
			// EqualsBuilder calls GradeCor.equals here. Two rows whose gradeCor is null on both
			// sides count as equal.
			return new EqualsBuilder().append(this.getGradeCor(),
					castObj.getGradeCor()).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Every row still at id 0 gets the same hash, so unsaved rows that equals matches by
		// gradeCor also share a hash.
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}

	@Override
	public String toString() {
		// If identificador has been set to null, this throws NullPointerException.
		return this.getIdentificador().toString();
	}

}
