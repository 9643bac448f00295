/*
 * Maps one row of table transf_prod_ativos as a Hibernate entity whose mapping sits on the
 * getters, so the provider reads and writes state through these getter and setter pairs rather
 * than through the fields. It links a company, an origin stock centre and a reading route, and
 * holds two child lists mapped back through each child's transfProdAtivos property. Saving the
 * header cascades to both lists, but only the TransfProdAtivosLei list is also deleted along with
 * it. Equality and hashing rest on the generated identifier once it exists.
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
import selverio.tools.DateUtil;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "transf_prod_ativos")
@DinamycReportClass(name = "Transferencia Produtos Ativos")
@QueryClassFinder(name = "Transf Leitura Produtos Ativos")
public class TransfProdAtivos implements Serializable {

	private Long identificador;
	private Date dataTransferencia;	
	private Date dataCadastro;	
	private String descricao;	
	private Timestamp dataAtualizacao;	
	private Empresa empresa;	
	private CentroEstoque origem;
	private RotaLeituraAtivos rotaLeituraAtivos;
	/**
	 * Both lists start empty so a new, unsaved header can be filled without a null check; on load
	 * Hibernate replaces them through the setters.
	 */
	private List<LeituraProdAtivos> leituraProdAtivos = new ArrayList<LeituraProdAtivos>();
	private List<TransfProdAtivosLei> transfProdAtivosLei = new ArrayList<TransfProdAtivosLei>();
	/**
	 * New headers start with both flags at 0, and these values are written to transf_maq_gerada
	 * and transf_ret_gerada unless a setter changes them first.
	 */
	private Short transfMaqGerada = 0;
	private Short transfRetGerada = 0;

	
	/**
	 * Because the mapping annotations start on this getter, every persistent property of the class
	 * is read through its getter, so renaming a getter renames the mapped property.
	 */
	@Id
	@Column(name = "ID_transf_produtos_ativos", nullable = false)
	@GeneratedValue(generator = "sequence" , strategy = GenerationType.AUTO )
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_transf_PROD_ATIVOS")
	@DinamycReportMethods(name = "Identificador")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * TIMESTAMP keeps the time of day, while dataCadastro below uses DATE and stores only the
	 * calendar day.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "data_transferencia")
	@DinamycReportMethods(name = "Data Transferencia")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataTransferencia", name = "Data Transferencia") })
	public Date getDataTransferencia() {
		return dataTransferencia;
	}

	public void setDataTransferencia(Date dataTransferencia) {
		this.dataTransferencia = dataTransferencia;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_castro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	/**
	 * The update timestamp doubles as the optimistic-lock version: Hibernate sets it on each
	 * update and checks the old value, so saving a stale copy fails instead of overwriting newer
	 * data, and setting it by hand has the same effect.
	 */
	@Version  
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}	

	/**
	 * LAZY returns a proxy that loads the company only on first access, which needs an open
	 * session at that moment.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_TRANSF_PROD_ATIVOS_EMP")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}	

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_centro_est_origem")
	@DinamycReportMethods(name = "Centro Estoque Origem")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "origem.identificador", name = "Identificador Origem"),
			@QueryFieldFinder(field = "origem.descricao", name = "Origem") })
	@ForeignKey(name = "FK_TRANSF_PROD_ATIVOS_ORIGEM")
	public CentroEstoque getOrigem() {
		return origem;
	}

	public void setOrigem(CentroEstoque origem) {
		this.origem = origem;
	}	

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_rota_leitura_ativos")
	@DinamycReportMethods(name = "Rota Leitura Ativos")
	@QueryFieldsFinder(fields = { 
			@QueryFieldFinder(field = "rotaLeituraAtivos.identificador", name = "Identificador Rota"),
			@QueryFieldFinder(field = "rotaLeituraAtivos.descricao", name = "Rota") })
	@ForeignKey(name = "FK_TRANSF_PROD_ATIVOS_ROTA")
	public RotaLeituraAtivos getRotaLeituraAtivos() {
		return rotaLeituraAtivos;
	}

	public void setRotaLeituraAtivos(RotaLeituraAtivos rotaLeituraAtivos) {
		this.rotaLeituraAtivos = rotaLeituraAtivos;
	}	

	/**
	 * The readings own the foreign key, so adding one here alone does not link it; its
	 * transfProdAtivos must be set too. Saving cascades to the readings, but deleting the header
	 * does not remove them.
	 */
	@OneToMany(mappedBy="transfProdAtivos")
	@Cascade({CascadeType.MERGE, CascadeType.PERSIST, CascadeType.SAVE_UPDATE})
	@DinamycReportMethods(name = "Leitura Produtos Ativos")
	public List<LeituraProdAtivos> getLeituraProdAtivos() {
		return leituraProdAtivos;
	}

	public void setLeituraProdAtivos(List<LeituraProdAtivos> leituraProdAtivos) {
		this.leituraProdAtivos = leituraProdAtivos;
	}

	@Column(name = "descricao", length = 500)
	@DinamycReportMethods(name = "Descricao")		
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}	
	
	/**
	 * Builds text such as "Id: 42 Data: <formatted date> text", printing "null" for an unsaved id
	 * and adding the description only when present.
	 */
	@Override
	public String toString() {
		String st = "";
		st += "Id: " + getIdentificador();
		st += " Data: " + DateUtil.dateToStr(getDataTransferencia());
		if (descricao != null) {
			st += " " + descricao;
		}
		return st;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TransfProdAtivos))
			return false;
		TransfProdAtivos castOther = (TransfProdAtivos) other;
		// With either id still null, comparison falls back to object identity, so two unsaved
		// copies are equal only when they are the same instance, while two loaded copies with id
		// 42 are equal.
		if (getIdentificador() == null || castOther.getIdentificador() == null ) {
			return super.equals(other); 
		}
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the identifier, which matches equals for saved instances; every unsaved
		// instance gets the same hash because its id is null.
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	
	/**
	 * Children here cascade every operation and orphan removal: taking an element out of this list
	 * deletes its row on flush. Removing children means changing this list in place, because
	 * Hibernate rejects a delete-orphan collection that is no longer referenced by a managed
	 * header.
	 */
	@OneToMany(mappedBy="transfProdAtivos")
	@Cascade({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Transferencia Produtos Leituras")
	public List<TransfProdAtivosLei> getTransfProdAtivosLei() {
		return transfProdAtivosLei;
	}

	public void setTransfProdAtivosLei(List<TransfProdAtivosLei> transfProdAtivosLei) {
		this.transfProdAtivosLei = transfProdAtivosLei;
	}	

	@Column(name = "transf_maq_gerada")
	@DinamycReportMethods(name = "Transferencia Maquina gerada")
	public Short getTransfMaqGerada() {
		return transfMaqGerada;
	}

	public void setTransfMaqGerada(Short transfMaqGerada) {
		this.transfMaqGerada = transfMaqGerada;
	}

	@Column(name = "transf_ret_gerada")
	@DinamycReportMethods(name = "Transferencia Retorno gerada")
	public Short getTransfRetGerada() {
		return transfRetGerada;
	}

	public void setTransfRetGerada(Short transfRetGerada) {
		this.transfRetGerada = transfRetGerada;
	}
}
