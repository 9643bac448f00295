/*
 * Maps a company group in GRUPO_EMPRESA, which holds a description, a registration date, a remote
 * access server, a head-office company, the EmpresaDados that belong to the group and a set of
 * Pessoa records kept in a join table. A timestamp version column guards against concurrent
 * updates. Equality and hashing rest on the generated identifier. The EmpresaDados list cascades
 * only save, merge and refresh, so those companies outlive the group.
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
import javax.persistence.JoinTable;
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
@Table(name = "GRUPO_EMPRESA")
@QueryClassFinder(name = "Grupo Empresa")
@DinamycReportClass(name = "Grupo Empresa")
public class GrupoEmpresa implements Serializable {

	private Long identificador;
	private String descricao;
	private Date dataCadastro;
	/**
	 * Optimistic-lock version: Hibernate sets it when the row is written and checks it in the
	 * update, so saving a copy that was read before another update fails instead of overwriting
	 * that update. Callers should not set it by hand.
	 */
	private Timestamp dataAtualizacao;
	private ServidorAcessoRemoto servidorAcessoRemoto;
	private Empresa empresaMatriz;
	private List<EmpresaDados> empresas = new ArrayList<EmpresaDados>();
	private List<Pessoa> sociedadesContaParticipacao = new ArrayList<Pessoa>();

	@Id
	@Column(name = "id_grupo_empresa")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_GRUPO_EMPRESA", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador Grupo Empresa")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Version
	@Column(name = "data_Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Stored as DATE, so the time of day in the Date is dropped on save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO")
	@DinamycReportMethods(name = "Data de Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	@Column(name = "DESCRICAO", length = 50)
	@DinamycReportMethods(name = "Descrição Grupo Empresa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Two groups are equal when their identifiers are equal, including when both are null before
	 * saving; the other fields are ignored.
	 */
	@Override
	public boolean equals(final Object other) {
		if (!(other instanceof GrupoEmpresa))
			return false;
		GrupoEmpresa castOther = (GrupoEmpresa) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	/**
	 * Returns the description, which is null when none was set.
	 */
	public String toString() {
		return descricao;
	}

	/**
	 * No delete or orphan cascade is declared, so deleting the group leaves its EmpresaDados in
	 * place. Removing one from this list does not unlink it either, because the link is held in
	 * each EmpresaDados' grupoEmpresa field and must be changed there. FetchMode.SELECT loads the
	 * list with its own query on first access.
	 */
	@OneToMany(mappedBy="grupoEmpresa", fetch=FetchType.LAZY, cascade={CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.MERGE})
	@Cascade( { org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.REFRESH })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name="Empresas")
	public List<EmpresaDados> getEmpresas() {
		return empresas;
	}

	public void setEmpresas(List<EmpresaDados> empresas) {
		this.empresas = empresas;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERVIDOR_ACESSO_REMOTO")
	@ForeignKey(name = "FK_GRUPO_EMP_SERV_ACESSO_REM")
	public ServidorAcessoRemoto getServidorAcessoRemoto() {
		return servidorAcessoRemoto;
	}

	public void setServidorAcessoRemoto(ServidorAcessoRemoto servidorAcessoRemoto) {
		this.servidorAcessoRemoto = servidorAcessoRemoto;
	}

	/**
	 * Unidirectional, so this side owns the rows of grupo_empresa_soc_conta_part: adding or
	 * removing a Pessoa inserts or deletes a link row on flush. No cascade is set, so each Pessoa
	 * must already be persisted.
	 */
	@OneToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "grupo_empresa_soc_conta_part", 
		joinColumns = @JoinColumn(name = "id_grupo_empresa"),
		inverseJoinColumns = @JoinColumn(name = "ID_PESSOA")
		)
	@DinamycReportMethods(name = "Sociedade Conta Participacao")
	@ForeignKey(name = "FK_grupo_emp_soc_c_p_gr_emp", inverseName = "FK_grupo_emp_soc_c_p_soc_c_part")
	public List<Pessoa> getSociedadesContaParticipacao() {
		return sociedadesContaParticipacao;
	}

	public void setSociedadesContaParticipacao(List<Pessoa> sociedadesContaParticipacao) {
		this.sociedadesContaParticipacao = sociedadesContaParticipacao;
	}
	

	/**
	 * Lazy with a nullable join column, so a group may have no head office, and a loaded one is a
	 * proxy until it is read.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA_MATRIZ")
	@ForeignKey(name = "FK_GRUPO_EMPRESA_EMPRESA_MATRIZ")
	@DinamycReportMethods(name = "Empresa Matriz")
	public Empresa getEmpresaMatriz() {
		return empresaMatriz;
	}

	public void setEmpresaMatriz(Empresa empresaMatriz) {
		this.empresaMatriz = empresaMatriz;
	}

}
