/*
 * Maps one cost-and-provision calculation for a company and period, stored in
 * apuracao_custo_provisao, together with the monthly collaborator cost items that belong to it.
 * The annotations on the getters give Hibernate property access. The parent drives the item
 * lifecycle through cascades: saving, merging or refreshing the calculation carries the same
 * action to its items, and items dropped from the list are deleted. The link column lives on the
 * item side, so each item must reference this calculation for its row to be tied to it.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "apuracao_custo_provisao")
@QueryClassFinder(name = " Apuração de Custo e provisões ")
@DinamycReportClass(name = " Apuração de Custo e provisões ")
public class ApuracaoCustoProvisao implements Serializable {

	private Long identificador;
	private Empresa empresa;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Date periodo;
	/**
	 * Starts as an empty list so a new calculation can take items before it is first saved, and
	 * callers need no null check unless setItensCusto is given null.
	 */
	private List<ItemCustoMensalColaborador> itensCusto = new ArrayList<ItemCustoMensalColaborador>();

	@Id
	@Column(name = "ID_APURACAO_CUSTO_PROV", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_APURACAO_CUSTO_PROV")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Several calculations may share one Empresa, which is loaded lazily on first access.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = " Empresa ")
	@ForeignKey(name = "FK_AP_CUSTO_PROV_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date and drops any time of day held in the Date.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Acts as the optimistic-lock version. Hibernate writes a new timestamp on each update and
	 * raises an optimistic locking error if the stored value no longer matches the one this
	 * instance was loaded with, meaning another transaction changed the row first.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = " Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Stored as a date only, like dataCadastro, and also offered as a search field.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "periodo")
	@DinamycReportMethods(name = "Periodo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "periodo", name = "Periodo") })
	public Date getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Date periodo) {
		this.periodo = periodo;
	}

	/**
	 * mappedBy makes the apuracaoCusto property of ItemCustoMensalColaborador the owner of the
	 * foreign key, so an item added here without setting that property is not linked on flush.
	 * FetchMode.SELECT loads the items with a separate query on first access.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "apuracaoCusto", cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.ALL })
	@Cascade({ org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.SAVE_UPDATE, org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.PERSIST, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Itens custos ")
	public List<ItemCustoMensalColaborador> getItensCusto() {
		return itensCusto;
	}

	public void setItensCusto(List<ItemCustoMensalColaborador> itensCusto) {
		this.itensCusto = itensCusto;
	}

}
