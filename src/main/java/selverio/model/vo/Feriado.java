package selverio.model.vo;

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

@Entity
@Table(name = "FERIADO")
@DinamycReportClass(name = "Feriado")
public class Feriado implements Serializable {

	private Long identificador;
	private Short ativo;
	private String descricao;
	/**
	 * Day and month start at 0 from the constructor rather than null.
	 */
	private Integer dia;
	private Integer mes;
	private List<FeriadoAno> anos;
	private List<FeriadoEmpresa> empresas;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;
	private Short todoAno = 0;

	public Feriado() {
		this.dia = 0;
		this.mes = 0;
		this.anos = new ArrayList<FeriadoAno>();
		this.empresas = new ArrayList<FeriadoEmpresa>();
		this.ativo = 1;
	}
	
	@Id
	@Column(name = "ID_FERIADO", unique = true, nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_FERIADO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "descricao", length = 100)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descrição") })
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Column(name = "dia")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dia", name = "Dia") })
	@DinamycReportMethods(name = "Dia")
	public Integer getDia() {
		return dia;
	}

	public void setDia(Integer dia) {
		this.dia = dia;
	}

	@Column(name = "mes")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "mes", name = "Mês") })
	@DinamycReportMethods(name = "Mês")
	public Integer getMes() {
		return mes;
	}

	public void setMes(Integer mes) {
		this.mes = mes;
	}

	/**
	 * Inverse side keyed by each FeriadoAno's feriado reference, so a child added here must also
	 * point back at this Feriado. Cascade ALL with DELETE_ORPHAN saves and deletes children with
	 * the parent, and it deletes a child removed from the list on flush.
	 */
	@OneToMany(mappedBy = "feriado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Anos Feriado")
	public List<FeriadoAno> getAnos() {
		return anos;
	}

	public void setAnos(List<FeriadoAno> anos) {
		this.anos = anos;
	}

	/**
	 * Same ownership and cascade rules as anos, keyed by each FeriadoEmpresa's feriado reference.
	 */
	@OneToMany(mappedBy = "feriado", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Cascade(value = { org.hibernate.annotations.CascadeType.DELETE_ORPHAN, org.hibernate.annotations.CascadeType.ALL })
	@Fetch(FetchMode.SELECT)
	@DinamycReportMethods(name = "Empresas Feriado")
	public List<FeriadoEmpresa> getEmpresas() {
		return empresas;
	}

	public void setEmpresas(List<FeriadoEmpresa> empresas) {
		this.empresas = empresas;
	}

	/**
	 * Declared NOT NULL and stored as a date only, so it needs a value before the first save, and
	 * any time of day is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "DATA_CADASTRO", nullable = false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * Version stamp that the persistence provider sets on insert and update and checks on update,
	 * so a stale copy is rejected.
	 */
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		// Without a description, falls back to Object's text: the class name plus the hex of
		// hashCode(), for example 275 for an unsaved instance.
		return this.getDescricao() != null ? this.getDescricao().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Feriado))
			return false;
		
		// While either side is unsaved, equality is plain object identity, so two new instances
		// differ unless they are the same object. Once both have ids, they compare by id.
		if (getIdentificador() == null || ((Feriado) other).getIdentificador() == null)
			return super.equals(other);
		
		Feriado castOther = (Feriado) other;
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Unlike equals, this always hashes the identifier. With commons-lang defaults, every
		// unsaved instance gets 17 * 37 = 629, and id 5 gives 629 + 5 = 634.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@Column(name = "todo_ano")
	@DinamycReportMethods(name = "Todo Ano")
	public Short getTodoAno() {
		return todoAno;
	}

	public void setTodoAno(Short todoAno) {
		this.todoAno = todoAno;
	}
}
