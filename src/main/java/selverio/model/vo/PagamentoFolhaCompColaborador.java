/*
 * JPA entity for table PAGAMENTO_FOLHA_COMP_COLAB. Each row links a Colaborador to a
 * CalculoComplementoSalario, and a list of FolhaComplementarPeriodo rows is attached through the
 * join table PAG_FOLHA_COMP_COLAB_PERIODO. All references load lazily. The identifier from
 * sequence GEN_PAGAMENTO_FOLHA_COMP_COLAB drives equals, hashCode and toString, and
 * DATA_ATUALIZACAO is the optimistic-lock version.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table PAGAMENTO_FOLHA_COMP_COLAB.
 */
@Entity
@Table(name = "PAGAMENTO_FOLHA_COMP_COLAB")
@QueryClassFinder(name = "Pagamento Folha Complementar Colaborador")
@DinamycReportClass(name = "Pagamento Folha Complementar Colaborador")
public class PagamentoFolhaCompColaborador implements Serializable {

	private Long identificador;
	private Colaborador colaborador;
	private CalculoComplementoSalario calculoComplementoSalario;
	/**
	 * Starts as an empty ArrayList, so periods can be added to a new instance without a null
	 * check; the setter replaces the reference.
	 */
	private List<FolhaComplementarPeriodo> folhaComplementares = new ArrayList<FolhaComplementarPeriodo>();
	private Timestamp dataAtualizacao;

	@Id
	@Column(name = "ID_PAGAMENTO_FOLHA_COMP_COLAB")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PAGAMENTO_FOLHA_COMP_COLAB")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Fetched lazily, as is the CalculoComplementoSalario below; each reference resolves on first
	 * access within an open persistence context.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_COLABORADOR")
	@ForeignKey(name = "FK_PAGAM_FOLHA_COMP_COLAB_COLAB")
	@DinamycReportMethods(name = "Colaborador")
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CALCULO_COMPLEMENTO_SALARIO")
	@ForeignKey(name = "FK_PAG_FOL_COMP_COL_CAL_COM_SAL")
	@DinamycReportMethods(name = "Calculo Complemento Salario")
	public CalculoComplementoSalario getCalculoComplementoSalario() {
		return calculoComplementoSalario;
	}

	public void setCalculoComplementoSalario(CalculoComplementoSalario calculoComplementoSalario) {
		this.calculoComplementoSalario = calculoComplementoSalario;
	}

	/**
	 * Unidirectional one-to-many through a join table: each element becomes a row pairing
	 * ID_PAGAMENTO_FOLHA_COMP_COLAB with ID_FOLHA_COMPLEMENTAR_PERIODO. No cascade is declared, so
	 * every period must already be persistent when this entity is saved. Removing an element
	 * deletes only its join row, not the period itself.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "PAG_FOLHA_COMP_COLAB_PERIODO", joinColumns = {@JoinColumn(name = "ID_PAGAMENTO_FOLHA_COMP_COLAB")}, inverseJoinColumns = {@JoinColumn(name = "ID_FOLHA_COMPLEMENTAR_PERIODO")})
	@ForeignKey(name = "FK_PAG_FOLHA_COMP_COLAB_PERIO_1", inverseName = "FK_PAG_FOLHA_COMP_COLAB_PERIO_2")
	@DinamycReportMethods(name = "Folha Complementares")
	public List<FolhaComplementarPeriodo> getFolhaComplementares() {
		return folhaComplementares;
	}

	public void setFolhaComplementares(List<FolhaComplementarPeriodo> folhaComplementares) {
		this.folhaComplementares = folhaComplementares;
	}

	/**
	 * Version timestamp for optimistic locking; the provider checks and advances it on each
	 * update, so an update based on an outdated copy is rejected.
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
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PagamentoFolhaCompColaborador)) {
			return false;
		}
		PagamentoFolhaCompColaborador castOther = (PagamentoFolhaCompColaborador) other;
		// An unsaved other instance compares unequal immediately; otherwise the identifier values
		// decide.
		if (castOther.getIdentificador() == null) {
			return false;
		}
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses only the identifier, in line with equals.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return String.valueOf(getIdentificador());
	}
}
