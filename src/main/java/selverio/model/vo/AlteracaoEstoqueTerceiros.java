/*
 * Stores one change record for an EstoqueTerceiros row in table alteracao_est_terc, holding who
 * made it (usuario), for which empresa, when, a free-text motivo and a Short flag. The JPA and
 * Hibernate annotations sit on the getters, so the provider reads and writes state through these
 * getter/setter pairs, and each property name must keep matching its getter. Saving a record
 * cascades to its linked EstoqueTerceiros, while empresa and usuario must already be persistent.
 * The other annotations pair labels with properties or with dotted paths into related entities.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "alteracao_est_terc")
@QueryClassFinder(name = "Alteracao Estoque Terceiros")
@DinamycReportClass(name = "Alteracao Estoque Terceiros")
public class AlteracaoEstoqueTerceiros implements Serializable{
	
	/**
	 * Null on a new instance; on persist the provider assigns it from the generator bound to
	 * sequence GEN_alteracao_est_terc.
	 */
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Usuario usuario;
	private String motivo;
	private EstoqueTerceiros estoqueTerceiros;
	/**
	 * Defaults to 0 on new instances, but the column is nullable, so loading a row that holds NULL
	 * replaces the default with null and callers reading it must allow for null.
	 */
	private Short desvincularEstoqueNotaMae = 0;

	@Id
	@Column(name = "ID_alteracao_est_terc", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_alteracao_est_terc", name = "sequence")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(final Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * TemporalType.DATE keeps only the day, so any time of day set here is dropped and the value
	 * reads back at midnight.
	 */
	@Column(name = "data_cadastro")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro")})	
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * No cascade here: the referenced Empresa must already be persistent, or Hibernate fails at
	 * flush with a transient-object error; many-to-one loads eagerly by default.
	 */
	@ManyToOne
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_ALTERACAO_EST_TERC_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	@Version
	@DinamycReportMethods(name = "Data Atualizacao")
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="usuario.identificador",name="Identificador Usuario"),
			@QueryFieldFinder(field="usuario.pessoa.nome",name="Usuario")
	})
	@ForeignKey(name = "FK_ALTERACAO_EST_TERC_USUARIO")
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * Column length is 500 characters; nothing here shortens longer text, so the database decides
	 * what happens to it.
	 */
	@Column(name = "motivo", length = 500)
	@DinamycReportMethods(name = "Motivo")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "motivo", name = "Motivo") })
	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
	
	/**
	 * Persist, merge, refresh and Hibernate's saveOrUpdate on this record carry through to the
	 * referenced EstoqueTerceiros; the JPA list covers EntityManager calls and the Hibernate list
	 * covers Session calls. Deletes are not cascaded, so removing a change record leaves its stock
	 * row in place. The finder paths below reach through itemNotaPropria and itemNotaTerceiros, so
	 * renaming a property along those chains must be mirrored in these strings.
	 */
	@ManyToOne(cascade={CascadeType.MERGE, CascadeType.PERSIST,CascadeType.REFRESH})
	@org.hibernate.annotations.Cascade({
		org.hibernate.annotations.CascadeType.MERGE, 
		org.hibernate.annotations.CascadeType.PERSIST,
		org.hibernate.annotations.CascadeType.REFRESH, 
		org.hibernate.annotations.CascadeType.SAVE_UPDATE})
	@JoinColumn(name = "id_estoque_terceiros")
	@DinamycReportMethods(name = "Estoque Terceiros")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="estoqueTerceiros.itemNotaPropria.notaFiscalPropria.numeroNota", name="Nr. nota Propria"),
			@QueryFieldFinder(field="estoqueTerceiros.itemNotaPropria.notaFiscalPropria.unidadeFatCliente.cliente.pessoa.nome", name="Cliente"),
			@QueryFieldFinder(field="estoqueTerceiros.itemNotaPropria.notaFiscalPropria.unidadeFatCliente.cliente.pessoa.complemento.cnpj", name="CNPJ Cliente"),
			@QueryFieldFinder(field="estoqueTerceiros.itemNotaPropria.notaFiscalPropria.dataEmissao", name="Data Emissao NF propria"),
			
			@QueryFieldFinder(field="estoqueTerceiros.itemNotaTerceiros.notaFiscalTerceiros.unidadeFatFornecedor.fornecedor.pessoa.nome", name="Fornecedor"),
			@QueryFieldFinder(field="estoqueTerceiros.itemNotaTerceiros.notaFiscalTerceiros.unidadeFatFornecedor.fornecedor.pessoa.complemento.cnpj", name="CNPJ Fornecedor"),
			@QueryFieldFinder(field="estoqueTerceiros.itemNotaTerceiros.notaFiscalTerceiros.dataEntradaSaida", name="Data Entrada NF terceiros"),
			@QueryFieldFinder(field="estoqueTerceiros.itemNotaTerceiros.notaFiscalTerceiros.numeroNota", name="Nr. terceiros"),
			@QueryFieldFinder(field="estoqueTerceiros.desativaMovTerceiros", name="Movimento Inativo (0-Sim 1-Não)")
			
	})
	@ForeignKey(name = "FK_ALTERACAO_EST_TERC_EST_TERC")
	public EstoqueTerceiros getEstoqueTerceiros() {
		return estoqueTerceiros;
	}

	public void setEstoqueTerceiros(EstoqueTerceiros estoqueTerceiros) {
		this.estoqueTerceiros = estoqueTerceiros;
	}

	@Column(name="desv_estoque_nota_mae")
	@DinamycReportMethods(name = "Desvincular Estoque Nota Mãe")
	public Short getDesvincularEstoqueNotaMae() {
		return desvincularEstoqueNotaMae;
	}

	public void setDesvincularEstoqueNotaMae(Short desvincularEstoqueNotaMae) {
		this.desvincularEstoqueNotaMae = desvincularEstoqueNotaMae;
	}
}
