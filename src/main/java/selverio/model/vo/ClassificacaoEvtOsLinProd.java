/*
 * Maps a JPA entity holding a description, an owning Empresa and a registration date, identified
 * only by a sequence-generated key. Mapping annotations sit on the getters, so the provider reads
 * and writes state through these getter/setter pairs. equals and hashCode both use only
 * identificador, and toString yields the description for display.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CLASSIFICACAO_EVT_OS_LIN_PR", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CLASSIFICACAO_EVT_OS_LIN_P", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Classificacao Evento OS Produção Linha")
@DinamycReportClass(name = "Classificacao Evento OS Produção Linha")
public class ClassificacaoEvtOsLinProd implements Serializable {

	private Long identificador;
	private String descricao;
	private Empresa empresa;
	private Date dataCadastro;

	// The key is drawn from the GEN_CLASSIFICACAO_EVT_OS_LIN_PR sequence on persist, so it is null
	// on a new instance until it is saved or flushed.
	@Id
	@Column(name = "ID_CLASSIFICACAO_EVT_OS_LIN_PR", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CLASSIFICACAO_EVT_OS_LIN_PR")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// The table-level unique constraint on DESCRICAO rejects a second row with the same
	// description.
	@Column(name = "descricao", length = 100)
	@DinamycReportMethods(name = "Descricao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	// Lazy, so the Empresa arrives as a proxy that loads on first access and needs an open session
	// then.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_class_evt_os_l_p_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	// Stored as a DATE column, so any time-of-day part of the value is dropped on save.
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	// Reads the other key through its getter, which lets a lazily loaded proxy answer; two unsaved
	// instances, both with a null key, compare equal.
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof ClassificacaoEvtOsLinProd))
			return false;
		ClassificacaoEvtOsLinProd castOther = (ClassificacaoEvtOsLinProd) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	// HashCodeBuilder starts at 17 and multiplies by 37, so key 5 gives 17*37+5 = 634 and a null
	// key gives 629.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		return this.descricao;
	}

}
