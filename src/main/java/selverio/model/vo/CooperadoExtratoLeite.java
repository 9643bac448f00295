/*
 * JPA entity for COOPERADO_EXTRATO_LEITE: one statement for a Cooperado with a linha, a
 * codigoCooperativa, a total and its DiaExtratoCooperado day rows. A Timestamp version column
 * gives optimistic locking, so the provider sets it on each write and refuses updates from copies
 * read before another write. The day rows are owned through Hibernate cascades: saving or deleting
 * the statement does the same to them, and a row removed from the list is deleted on flush.
 * Identity, text form and hash follow the sequence-generated identificador.
 */
package selverio.model.vo;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * Cooperado Extrato Leite.
 */
@Entity
@Table(name = "COOPERADO_EXTRATO_LEITE")
@QueryClassFinder(name = "Cooperado Extrato Leite")
@DinamycReportClass(name = "Cooperado Extrato Leite")
public class CooperadoExtratoLeite implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	/**
	 * Managed by the provider as the version; application code should not change it, or later
	 * updates will fail as stale.
	 */
	private Timestamp dataAtualizacao;
	private Cooperado cooperado;
	private String linha;
	private String codigoCooperativa;
	private List<DiaExtratoCooperado> diaExtrato = new ArrayList<DiaExtratoCooperado>();
	private Double total = 0.0;

	@Id
	@Column(name = "ID_COOPERADO_EXTRATO_LEITE", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_COOPERADO_EXTRATO_LEITE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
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
	 * Lazy many-to-one through ID_COOPERADO; the getter may return a proxy that loads on first use
	 * within a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Cooperado.class)
	@JoinColumn(name = "ID_COOPERADO")
	@ForeignKey(name = "FK_COOPE_EXTRATO_LEITE_COOPERA")
	@DinamycReportMethods(name = "Cooperado")
	public Cooperado getCooperado() {
		return cooperado;
	}

	public void setCooperado(Cooperado cooperado) {
		this.cooperado = cooperado;
	}

	@Column(name = "LINHA", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "linha", name = "Linha") })
	@DinamycReportMethods(name = "Linha")
	public String getLinha() {
		return linha;
	}

	public void setLinha(String linha) {
		this.linha = linha;
	}

	@Column(name = "CODIGO_COOPERATIVA", length = 255)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoCooperativa", name = "Codigo Cooperativa") })
	@DinamycReportMethods(name = "Codigo Cooperativa")
	public String getCodigoCooperativa() {
		return codigoCooperativa;
	}

	public void setCodigoCooperativa(String codigoCooperativa) {
		this.codigoCooperativa = codigoCooperativa;
	}

	/**
	 * CascadeType.ALL spreads persist, merge and delete to the day rows, and DELETE_ORPHAN deletes
	 * those removed from the list. Change the loaded list in place rather than passing a new list
	 * to the setter, since Hibernate rejects a replaced orphan-tracked collection. Each day row
	 * must point back through cooperadoExtratoLeite.
	 */
	@OneToMany(mappedBy = "cooperadoExtratoLeite", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Dia Extrato")
	public List<DiaExtratoCooperado> getDiaExtrato() {
		return diaExtrato;
	}

	public void setDiaExtrato(List<DiaExtratoCooperado> diaExtrato) {
		this.diaExtrato = diaExtrato;
	}

	/**
	 * Precision 15 and scale 2 only shape a generated column, giving up to 13 integer digits and 2
	 * decimals. In memory the Double keeps full binary precision. It defaults to 0.0 on new
	 * instances, and nothing here recomputes it from the day rows.
	 */
	@Column(name = "TOTAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Total")
	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	@Override
	public String toString() {
		// For id 30 this gives "Cooperado Extrato Leite: 30"; without an id it uses Object's
		// default text.
		return identificador == null ? super.toString() : "Cooperado Extrato Leite: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CooperadoExtratoLeite)) {
			return false;
		}
		CooperadoExtratoLeite castOther = (CooperadoExtratoLeite) other;
		// With a null id on either side, only the same reference is equal; the version and the
		// other fields play no part.
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash comes from the id alone, so it changes when the statement is first persisted
		// and is shared by all unsaved statements.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
