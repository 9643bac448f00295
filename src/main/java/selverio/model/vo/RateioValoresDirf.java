/*
 * Maps a rateio_valores_dirf row for one Empresa and one periodo de apuracao date. The row owns
 * two child collections of CadastroRateioValorPlanoSaude and CadastroRateioPensaoAlimenticia
 * records. Both collections are mapped by a rateioValoresDirf field on the child and load lazily
 * through separate selects. Every operation cascades from this header to its children, including
 * removal of orphans. A Timestamp version guards concurrent updates, and equals and hashCode
 * compare identificador only.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "rateio_valores_dirf")
@QueryClassFinder(name = "Rateio Valores DIRF")
@DinamycReportClass(name = "Rateio Valores DIRF")
public class RateioValoresDirf implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Date periodoApuracao;
	
	/**
	 * Both lists start empty, so a new header can take children before it is saved. The getters do
	 * not return null unless a setter has been given null.
	 */
	private List<CadastroRateioValorPlanoSaude> valoresPlanoSaude = new ArrayList<CadastroRateioValorPlanoSaude>();
	private List<CadastroRateioPensaoAlimenticia> valoresPensao = new ArrayList<CadastroRateioPensaoAlimenticia>();

	@Id
	@Column(name = "ID_RATEIO_VALORES_DIRF", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_RATEIO_VALORES_DIRF")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data de Cadastro")
	@Temporal(TemporalType.DATE)
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data de Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Lazy, so the Empresa is a proxy until first accessed, and that first access needs an open
	 * session.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_RATEIO_VALORES_DIRF_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * Stored as a date only; TemporalType.DATE drops any time of day in the value.
	 */
	@Column(name = "periodo_apuracao")
	@DinamycReportMethods(name = "Periodo Apuração")
	@Temporal(TemporalType.DATE)
	public Date getPeriodoApuracao() {
		return periodoApuracao;
	}

	public void setPeriodoApuracao(Date periodoApuracao) {
		this.periodoApuracao = periodoApuracao;
	}

	/**
	 * The child's rateioValoresDirf field owns the foreign key, so each child added here must also
	 * point back to this header, or its link is not written. With DELETE_ORPHAN, removing a child
	 * from this list deletes its row on flush. Hibernate tracks the collection instance it loaded,
	 * so on a managed entity, change the list in place rather than replacing it through the
	 * setter.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rateioValoresDirf", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Valores Dedependentes Plano de Saude")
	public List<CadastroRateioValorPlanoSaude> getValoresPlanoSaude() {
		return valoresPlanoSaude;
	}

	public void setValoresPlanoSaude(List<CadastroRateioValorPlanoSaude> valoresPlanoSaude) {
		this.valoresPlanoSaude = valoresPlanoSaude;
	}
	
	/**
	 * Uses the same mapping as valoresPlanoSaude. Each child needs its rateioValoresDirf set,
	 * removing it from the list deletes it, and saving or deleting this header cascades to every
	 * pension entry.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "rateioValoresDirf", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@Cascade(value = { org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Valores Beneficiario Pensão")
	public List<CadastroRateioPensaoAlimenticia> getValoresPensao() {
		return valoresPensao;
	}

	public void setValoresPensao(List<CadastroRateioPensaoAlimenticia> valoresPensao) {
		this.valoresPensao = valoresPensao;
	}
	
	@Override
	public boolean equals(Object other) {
		// Compares ids only. Any unsaved header with a null id equals any other, so two new
		// headers added to a HashSet collapse to one entry.
		if (!(other instanceof RateioValoresDirf))
			return false;
		RateioValoresDirf castOther = (RateioValoresDirf) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
}
