/*
 * Maps table PROCEDIMENTO as a Hibernate entity: a described record of one company with an
 * executed flag, optional lazy links to ServicoProcedimento, PreProcedimento and
 * DiagnosticoOSAtivoServProc, and a cascaded list of ProdutoPrevManutencao children. equals
 * compares the generated identificador once both sides have one and falls back to object identity
 * otherwise, while hashCode uses the key in every case. The registration date and the company are
 * declared not null, so both must be set before the first save.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PROCEDIMENTO")
@QueryClassFinder(name = "Prodcedimento")
@DinamycReportClass(name = "Procedimento")
public class Procedimento implements Serializable {

	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private String descricao;
	private Short executado;
	/**
	 * Starts empty; each ProdutoPrevManutencao owns the foreign key through its procedimento
	 * property, so a child added here must also point back to this object.
	 */
	private List<ProdutoPrevManutencao> produtosPrevisaoManutencao = new ArrayList<ProdutoPrevManutencao>();
	private ServicoProcedimento servicoProcedimento;
	private PreProcedimento preProcedimento;
	private DiagnosticoOSAtivoServProc diagnosticoOSServProc;

	/**
	 * executado starts at 0 for new instances.
	 */
	public Procedimento() {
		executado = (short) 0;
	}

	/**
	 * Null until saved, when the sequence GEN_PROCEDIMENTO supplies it; equals switches from
	 * identity to key comparison only once both instances have a value.
	 */
	@Id
	@Column(name = "ID_PROCEDIMENTO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROCEDIMENTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Procedimento")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Declared not null and stored as a date only, so any time of day is dropped; it must be set
	 * before insert.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Required link: ID_EMPRESA is declared not null, so a company must be set before saving, and
	 * the value stays a lazy proxy until read in a session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_PROCEDIMENTO_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Column(name = "DESCRICAO", length = 200)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "EXECUTADO")
	@DinamycReportMethods(name = "Executado")
	public Short getExecutado() {
		return executado;
	}

	public void setExecutado(Short executado) {
		this.executado = executado;
	}

	/**
	 * With DELETE_ORPHAN, a product removed from this list is deleted at flush, saving or deleting
	 * the procedure cascades to the products, and FetchMode.SELECT loads the list with its own
	 * query on first access.
	 */
	@OneToMany(mappedBy = "procedimento", fetch = FetchType.LAZY)
	@Cascade( { CascadeType.MERGE, CascadeType.SAVE_UPDATE, CascadeType.REFRESH, CascadeType.DELETE_ORPHAN, CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Produto Previsao Manutencao")
	public List<ProdutoPrevManutencao> getProdutosPrevisaoManutencao() {
		return produtosPrevisaoManutencao;
	}

	public void setProdutosPrevisaoManutencao(List<ProdutoPrevManutencao> produtosPrevisaoManutencao) {
		this.produtosPrevisaoManutencao = produtosPrevisaoManutencao;
	}

	/**
	 * Optional lazy link; the join column has no not-null limit, so it may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVICO_PROCEDIMENTO")
	@DinamycReportMethods(name = "Servico Procedimento")
	@ForeignKey(name = "FK_PROCEDIMENTO_SERV")
	public ServicoProcedimento getServicoProcedimento() {
		return servicoProcedimento;
	}

	public void setServicoProcedimento(ServicoProcedimento servicoProcedimento) {
		this.servicoProcedimento = servicoProcedimento;
	}

	/**
	 * Optional lazy link to PreProcedimento; ID_PRE_PROCEDIMENTO may be null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRE_PROCEDIMENTO")
	@DinamycReportMethods(name = "Pre Procedimento")
	@ForeignKey(name = "FK_PROCEDIMENTO_PRE_P")
	public PreProcedimento getPreProcedimento() {
		return preProcedimento;
	}

	public void setPreProcedimento(PreProcedimento preProcedimento) {
		this.preProcedimento = preProcedimento;
	}

	@Override
	public String toString() {
		return descricao;
	}

	/**
	 * Example: two loaded instances with key 7 are equal; a new instance with a null key equals
	 * only itself, since Object.equals compares references.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Procedimento))
			return false;
		Procedimento castOther = (Procedimento) other;
		if (this.getIdentificador() != null && castOther.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(castOther);
	}

	/**
	 * Uses the key even when equals falls back to identity: every unsaved instance hashes to 629
	 * and key 7 gives 629 + 7 = 636, so an instance placed in a hash set before saving sits under
	 * the old hash afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Optional lazy link; id_diagnostico_os_serv_proc has no not-null limit.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_diagnostico_os_serv_proc")
	@DinamycReportMethods(name = "Diagnostico OS Servico Procedimentos")
	@ForeignKey(name = "FK_PROCEDIMENTO_DIAG_OS_PROC")
	public DiagnosticoOSAtivoServProc getDiagnosticoOSServProc() {
		return diagnosticoOSServProc;
	}

	public void setDiagnosticoOSServProc(DiagnosticoOSAtivoServProc diagnosticoOSServProc) {
		this.diagnosticoOSServProc = diagnosticoOSServProc;
	}
}
