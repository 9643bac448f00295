/*
 * JPA entity for table saida_notas: a batch record holding the registering Empresa, a
 * Transportador, a motorista name, a placa of up to 7 characters, a UnidadeFederativa, and its
 * list of SaidaNotasSaida rows. The three many-to-one links use JPA's eager default with nullable
 * join columns, so any of them may be absent. The query-finder annotations let a search screen
 * filter batches by id, registration date, placa, UF and many nested carrier fields. The report
 * annotations label each property for dynamic reports, and identity in equals and hashCode rests
 * on the generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "saida_notas")
@QueryClassFinder(name = "Saída de Notas")
@DinamycReportClass(name = "Saida Notas")
public class SaidaNotas implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Transportador transportador;
	private String motorista;
	private String placa;
	private UnidadeFederativa unidadeFederativa;
	/**
	 * Starts empty so rows can be added to a new batch before its first save without a null check.
	 */
	private List<SaidaNotasSaida> notas = new ArrayList<SaidaNotasSaida>();
	
	/**
	 * Filled from sequence GEN_SAida_notas only when the row is saved; until then it is null,
	 * which equals and hashCode below depend on.
	 */
	@Id
	@Column(name="ID_Saida_notas", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SAida_notas")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Id. Saida Notas")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Stored as DATE, so only the day of registration is kept; it is also offered as a search
	 * field.
	 */
	@Column(name="data_cadastro")
	@Temporal(TemporalType.DATE)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Data de Cadastro", field = "dataCadastro") })
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@ManyToOne
	@JoinColumn(name="id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_SAIDA_NOTAS_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * Each QueryFieldFinder entry is a property path walked from this batch. For example,
	 * transportador.pessoa.endereco.cidade.uf.sigla reaches the carrier's state code through
	 * pessoa, endereco and cidade. Renaming any property along such a path breaks the matching
	 * search field.
	 */
	@ManyToOne
	@JoinColumn(name="id_transportadora")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(name = "Identificador Pessoa", field = "transportador.pessoa.identificador"),
			@QueryFieldFinder(name = "Nome", field = "transportador.pessoa.nome", length = 60),
			@QueryFieldFinder(name = "Identificador", field = "transportador.identificador", length = 60),
			@QueryFieldFinder(name = "Pessoa Contato", field = "transportador.pessoa.pessoaContato", length = 60),
			@QueryFieldFinder(name = "Nome Fantasia", field = "transportador.pessoa.nomeFantasia", length = 60),
			@QueryFieldFinder(name = "Logradouro", field = "transportador.pessoa.endereco.logradouro", length = 40),
			@QueryFieldFinder(name = "Cidade", field = "transportador.pessoa.endereco.cidade.descricao", length = 40),
			@QueryFieldFinder(name = "Cep", field = "transportador.pessoa.endereco.cep", length = 8),
			@QueryFieldFinder(name = "Bairro", field = "transportador.pessoa.endereco.bairro", length = 40),
			@QueryFieldFinder(name = "UF", field = "transportador.pessoa.endereco.cidade.uf.sigla", length = 2),
			@QueryFieldFinder(name = "Complemento", field = "transportador.pessoa.endereco.complemento", length = 40),
			@QueryFieldFinder(name = "CNPJ/CPF", field = "transportador.pessoa.complemento.cnpj", length = 18),
			@QueryFieldFinder(name = "Insc. Estadual", field = "transportador.pessoa.complemento.inscEst", length = 18),
			@QueryFieldFinder(name = "Email", field = "transportador.pessoa.complemento.email", length = 80),
			@QueryFieldFinder(name = "Site", field = "transportador.pessoa.complemento.site", length = 80)
	})
	@DinamycReportMethods(name = "Transportador")
	@ForeignKey(name="FK_SAIDA_NOTAS_TRANSPORTADORA")
	public Transportador getTransportador() {
		return transportador;
	}
	public void setTransportador(Transportador transportador) {
		this.transportador = transportador;
	}
	
	@DinamycReportMethods(name = "Motorista")
	@Column(name="MOTORISTA", length = 60)
	public String getMotorista() {
		return motorista;
	}
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Motorista", field = "motorista") })
	public void setMotorista(String motorista) {
		this.motorista = motorista;
	}
	
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Placa", field = "placa") })
	@DinamycReportMethods(name = "Placa")
	@Column(name="PLACA", length = 7)
	public String getPlaca() {
		return placa;
	}
	public void setPlaca(String placa) {
		this.placa = placa;
	}
	
	@ManyToOne
	@JoinColumn(name="id_uf")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "UF", field = "unidadeFederativa.sigla") })
	@DinamycReportMethods(name = "Unidade Federativa")
	@ForeignKey(name="FK_SAIDA_NOTAS_UF")
	public UnidadeFederativa getUnidadeFederativa() {
		return unidadeFederativa;
	}
	public void setUnidadeFederativa(UnidadeFederativa unidadeFederativa) {
		this.unidadeFederativa = unidadeFederativa;
	}
	
	/**
	 * Each invoice of the batch is a SaidaNotasSaida row (table saida_notas_saida) with its
	 * delivery date; each row's saidaNotas must point back here, and rows taken out of the list
	 * are deleted.
	 */
	@OneToMany(mappedBy = "saidaNotas", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	@DinamycReportMethods(name = "Notas")
	public List<SaidaNotasSaida> getNotas() {
		return notas;
	}
	/**
	 * On a loaded batch, replacing the list instead of editing the one returned by getNotas
	 * conflicts with orphan removal, which Hibernate tracks on the loaded collection.
	 */
	public void setNotas(List<SaidaNotasSaida> notas) {
		this.notas = notas;
	}
	
	/**
	 * Delegates to Object.toString, whose hash part comes from the overridden hashCode. A saved
	 * batch with id 5 hashes to 634 (hex 27a) and prints as selverio.model.vo.SaidaNotas@27a.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	
	/**
	 * A null id on the argument makes the result false, so unsaved batches match nothing,
	 * themselves included. Two saved batches match exactly when their ids are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof SaidaNotas))
			return false;
		SaidaNotas saida = (SaidaNotas) obj;
		if (saida.getIdentificador() == null)
			return false;
		return new EqualsBuilder().append(this.getIdentificador(), saida.getIdentificador()).isEquals();
	}
	
	/**
	 * Hashes only the id with HashCodeBuilder, so the value changes when save assigns the id. A
	 * batch put in a HashSet before saving cannot be found there afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
