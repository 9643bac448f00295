/*
 * Maps one stop of a customer route to the ROTA_CLIENTES_item table: each row links a RotaClientes
 * to a UnidadeFatCliente, with an ordering number, a free-text note and an update timestamp. The
 * mapping annotations sit on the getters, so the persistence provider reads and writes state
 * through these getter/setter pairs rather than through the fields. The class extends nothing and
 * defines no equals or hashCode, so instances compare by Object identity even when they share an
 * identifier.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "ROTA_CLIENTES_item")
@DinamycReportClass(name = "Rota Clientes item")
@QueryClassFinder(name = "Rota Clientes item") 
public class RotaClientesItem implements Serializable{
	
	private Long identificador;
	private UnidadeFatCliente unidadeFatCliente;
	/**
	 * Starts at 0 rather than null, so a new item saved without an explicit order still stores 0
	 * in nr_sequencial.
	 */
	private Integer nrSequencial = 0;
	private String observacao;
	private Timestamp dataAtualizacao;
	private RotaClientes rotaClientes;
	
	
	/**
	 * Values come from the GEN_ROTA_CLIENTES_item database sequence; the field stays null until
	 * the item is first persisted.
	 */
	@Id
	@Column(name = "ID_ROTA_CLIENTES_item", nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ROTA_CLIENTES_item")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy, so the getter may return a proxy whose state can only be read while the session that
	 * loaded it is still open.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "id_unidade_fat_cliente")
	@DinamycReportMethods(name = "Unidade Fat Cliente")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "unidadeFatCliente.cliente.identificador", name = "Identificador Cliente")
			,@QueryFieldFinder(field = "unidadeFatCliente.descricao", name = "Descrição Unidade Faturamento")
			,@QueryFieldFinder(field = "unidadeFatCliente.cliente.pessoa.nome", name = "Nome do Cliente")
			,@QueryFieldFinder(field = "unidadeFatCliente.inscricaoEstadual", name = "Inst. Estadual Unidade Faturamento")
			,@QueryFieldFinder(field = "unidadeFatCliente.cliente.pessoa.complemento.cnpj", name = "CNPJ/CPF Cliente", length = 18)
	})
	@ForeignKey(name="FK_ROTA_CLIENTES_ITEM_UNID")
	public UnidadeFatCliente getUnidadeFatCliente() {
		return unidadeFatCliente;
	}
	public void setUnidadeFatCliente(UnidadeFatCliente unidadeFatCliente) {
		this.unidadeFatCliente = unidadeFatCliente;
	}
	
	@Column(name="nr_sequencial")
	@DinamycReportMethods(name = "Nr Sequencial")
	public Integer getNrSequencial() {
		return nrSequencial;
	}
	public void setNrSequencial(Integer nrSequencial) {
		this.nrSequencial = nrSequencial;
	}
	
	@Column(name="observacao",length = 500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "id_rota_clientes")
	@DinamycReportMethods(name = "Rota Clientes")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "rotaClientes.identificador", name = "Id. Rota")
					            ,@QueryFieldFinder(field = "rotaClientes.descricao", name = "Descrição Rota")})
	@ForeignKey(name="FK_ROTA_CLIENTES_ITEM_ROTA")
	public RotaClientes getRotaClientes() {
		return rotaClientes;
	}
	public void setRotaClientes(RotaClientes rotaClientes) {
		this.rotaClientes = rotaClientes;
	}
	

	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
}
