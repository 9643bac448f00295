/*
 * Order-validation stages, each carrying a fixed int code in value, from 0 (NAO_VALIDAR) to 9.
 */
package selverio.service.impl.pedido;

public enum EnumValidacaoPedido {
	
	NAO_VALIDAR(0),
	COTACAO_VENDAS(1),
	PEDIDO(2),
	EXPEDICAO(3),
	FATURAMENTO(4),
	NOTA_PROPRIA(5),
	SAIDA_NOTAS(6),
	CTE(7),
	PLANEJAMENTO_PROD(8),
	SITUACAO_PEDIDOS(9);
	
	public int value;
	
	EnumValidacaoPedido(int valor){
		this.value = valor;
	}

}
